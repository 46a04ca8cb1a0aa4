/*
 * Drives the prepackaged collections through their descriptors and the startup loader. The first
 * test reads the descriptors offered for local-file collections. The second test stores remembered
 * yes/no choices in the plugin's preference store, runs the management job repeatedly, and counts
 * the observations each recording tag holds in the model. The choices are keyed by PROPID_PREFIX,
 * "LOCAL_" and the descriptor id, so remember and the loader must agree on that form. A Java
 * project that sees the JRE and several platform jars is created first, so each loaded directive's
 * resource id resolves to a type root.
 */
package edu.cmu.emoose.tests.headless;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.IObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ObservationsLoadingAgentFromLocalFileJob;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.LocalFileBasedObservationCollectionsUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.PrepackagedObservationsCollectionsManagementJob;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.PrepackagedObservationsCollectionsManager;

/**
 * 011/012 through 001: the bundled JDK and Eclipse collections are offered through the extension
 * point; remembered choices load them into the model (each directive on its API type) without the
 * dialog, and unload them again.
 */
public class CollectionsDataTest {
	/**
	 * Collection ids, used as recording tags in the model, and descriptor ids, used in the
	 * remembered-choice preference keys.
	 */
	static final String JDK = "prepackaged.jdk6", ECLIPSE = "prepackaged.eclipse";
	static final String JDK_ID = "edu.cmu.emoose.products.client.eclipse.prepackaged.jdk6";
	static final String ECLIPSE_ID = "edu.cmu.emoose.products.client.eclipse.prepackaged.eclipse";
	static IProject project;

	/** A Java project that sees the JRE and the Eclipse API jars, where the directives' methods resolve. */
	@BeforeAll
	static void createProject() throws Exception {
		project = createProjectSeeingTheApis("CollectionsData");
	}

	/**
	 * Public so other tests can build the same kind of project. It has no source folder: the
	 * classpath holds only the JRE container and one library entry per bundle jar, so types
	 * resolve from binaries.
	 */
	public static IProject createProjectSeeingTheApis(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription d = project.getDescription();
		d.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(d, null);
		List<IClasspathEntry> cp = new ArrayList<>();
		cp.add(JavaRuntime.getDefaultJREContainerEntry());
		for (String id : new String[] { "org.eclipse.core.jobs", "org.eclipse.equinox.common", "org.eclipse.ui.workbench", "org.eclipse.swt" }) {
			// List.of throws on null, so each listed bundle must be installed; when getFragments
			// returns any fragments, they are appended so their jars go on the classpath as well.
			List<Bundle> bundles = new ArrayList<>(List.of(Platform.getBundle(id)));
			if (Platform.getFragments(bundles.get(0)) != null)
				bundles.addAll(List.of(Platform.getFragments(bundles.get(0))));
			// FileLocator.getBundleFile gives the file the bundle was loaded from; its absolute
			// path becomes a library entry with no source attachment.
			for (Bundle b : bundles)
				cp.add(JavaCore.newLibraryEntry(new Path(FileLocator.getBundleFile(b).getAbsolutePath()), null, null));
		}
		IJavaProject javaProject = JavaCore.create(project);
		javaProject.setRawClasspath(cp.toArray(new IClasspathEntry[0]), project.getFolder("bin").getFullPath(), null);
		return project;
	}

	@AfterAll
	static void deleteProject() throws Exception {
		project.delete(true, null);
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		// Puts the remember flag back to its default and stores false for both choices, so a later
		// start does not find choices left by this test.
		store.setToDefault(PrepackagedObservationsCollectionsManager.PROPID_REMEMBER_DECISIONS_FOR_NEXT_ACTIVATION);
		remember(store, false, false);
	}

	@Test
	public void bothCollectionsAreOfferedThroughTheExtensionPoint() {
		Map<String, IObservationsRepositoryDescriptor> byCollection = new HashMap<>();
		// Indexes the descriptors by collection id so each one can be checked under its expected
		// id; the set assertion then shows that exactly these two ids are offered.
		for (IObservationsRepositoryDescriptor d : LocalFileBasedObservationCollectionsUtilities.loadDescriptorsForLocalFileCorpuses())
			byCollection.put(d.getCollectionId(), d);
		assertEquals(Set.of(JDK, ECLIPSE), byCollection.keySet());
		assertEquals(JDK_ID, byCollection.get(JDK).getDescriptorId());
		assertEquals("JDK", byCollection.get(JDK).getShortName());
		assertEquals("Eclipse API directives (partial)", byCollection.get(ECLIPSE).getFullName());
	}

	@Test
	public void rememberedChoicesLoadAndUnloadTheCollections() throws Exception {
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		// With the remember flag on, the job uses the stored per-collection choices in place of
		// asking.
		store.setValue(PrepackagedObservationsCollectionsManager.PROPID_REMEMBER_DECISIONS_FOR_NEXT_ACTIVATION, true);
		remember(store, true, true);
		runLoader();
		// 7 and 6 are the numbers of directives the two bundled collections put under their
		// recording tags.
		assertEquals(7, count(JDK));
		assertEquals(6, count(ECLIPSE));
		// every directive's type resolves in the workspace (the method is found by its label, which needs the
		// workbench: LightweightStartupTest)
		for (String tag : new String[] { JDK, ECLIPSE })
			for (IObservation o : ObservationsClientCommon.getObservationsModelSingletonInstance().getAllObservationsForRecordingTag(tag)) {
				// The resource id is a Java element handle. JavaCore.create turns it back into an
				// element, or gives null when it cannot. findPrimaryType then gives the type whose
				// name must match the event's typename parameter.
				ITypeRoot typeRoot = (ITypeRoot) JavaCore.create(o.getResourceId());
				assertNotNull(typeRoot, o.getObservationText());
				assertEquals(o.getAssociatedObservationEvent().getParameters("resource.enclosing.java.typename"),
						typeRoot.findPrimaryType().getFullyQualifiedName(), o.getObservationText());
			}

		// a collection already in the model is not loaded a second time
		runLoader();
		assertEquals(7, count(JDK));

		// Unchecking only Eclipse unloads only that collection: JDK keeps its 7 directives and
		// Eclipse drops to 0.
		remember(store, true, false);
		runLoader();
		assertEquals(7, count(JDK));
		assertEquals(0, count(ECLIPSE));
		// With both choices false, the JDK collection is unloaded as well.
		remember(store, false, false);
		runLoader();
		assertEquals(0, count(JDK));
	}

	static void remember(IPreferenceStore store, boolean jdk, boolean eclipse) {
		// Key form: PROPID_PREFIX followed by "LOCAL_" and the descriptor id; the test relies on
		// the loader reading exactly these keys.
		store.setValue(PrepackagedObservationsCollectionsManager.PROPID_PREFIX + "LOCAL_" + JDK_ID, jdk);
		store.setValue(PrepackagedObservationsCollectionsManager.PROPID_PREFIX + "LOCAL_" + ECLIPSE_ID, eclipse);
	}

	/** The loader as the program's start schedules it, then the loading jobs it starts. */
	static void runLoader() throws InterruptedException {
		// The job is given no listeners. It starts separate loading jobs, so joining the job alone
		// does not wait for the data; the loop after it also joins every
		// ObservationsLoadingAgentFromLocalFileJob the job manager knows of, and only then are the
		// counts settled.
		PrepackagedObservationsCollectionsManagementJob job = new PrepackagedObservationsCollectionsManagementJob("test", new IObservationConsumptionJobListener[0]);
		job.setForced(false);
		job.setPartOfFullProduct(false);
		job.setExcludeIncomingEventsFromEpisodicView(true);
		job.schedule();
		job.join();
		for (Job loading : Job.getJobManager().find(null))
			if (loading instanceof ObservationsLoadingAgentFromLocalFileJob)
				loading.join();
	}

	static int count(String tag) {
		List<IObservation> observations = ObservationsClientCommon.getObservationsModelSingletonInstance().getAllObservationsForRecordingTag(tag);
		// A tag with nothing loaded may give null, which counts as 0.
		return observations == null ? 0 : observations.size();
	}
}
