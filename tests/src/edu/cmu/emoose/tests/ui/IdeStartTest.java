/*
 * Checks inside the running IDE that the workbench has an active window and that every bundle
 * whose symbolic name starts with edu.cmu.emoose.framework has got past INSTALLED, requiring at
 * least two such bundles.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** The IDE workbench is up and every bundle of the project in it resolved. */
public class IdeStartTest {

	@Test
	public void workbenchRunsWithTheProjectBundlesResolved() {
		assertTrue(PlatformUI.isWorkbenchRunning());
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> assertNotNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
		int found = 0;
		for (Bundle bundle : FrameworkUtil.getBundle(IdeStartTest.class).getBundleContext().getBundles()) {
			if (!bundle.getSymbolicName().startsWith("edu.cmu.emoose.framework"))
				continue;
			found++;
			// A bundle still in INSTALLED has not resolved; RESOLVED, STARTING, ACTIVE and the
			// other states pass.
			assertNotEquals(Bundle.INSTALLED, bundle.getState(), bundle.getSymbolicName() + " did not resolve");
		}
		assertTrue(found >= 2);
	}
}
