package edu.cmu.emoose.framework.eclipse.product.lightweight.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.eclipse.product.lightweight.EMooseLightweightProductEclipseIntegrationPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Registers defaults for this plugin's preference store. A default applies only while no explicit
 * value is stored for the key.
 */
public class EMoosePrepackagedEclipseIntegrationConstants extends AbstractPreferenceInitializer {


	/**
	 * Identifier for property storing whether the user requires quick-configuration for the eMoose Integration.
	 */
	public static final String P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION = "P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION";
	
	/**
	 * By default, users are assumed to need quick-configuration upon first startup.
	 */
	public static final boolean PVAL_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION = true;
	
	@Override
	public void initializeDefaultPreferences() {
		EMooseConsoleLog.criticallog("Initializing preferences for EMoose Integration");

		IPreferenceStore store = EMooseLightweightProductEclipseIntegrationPlugin.getDefault().getPreferenceStore();
		// A new workspace reads true here, so the first startup runs initial configuration. After
		// that, the stored false takes precedence over this default.
		store.setDefault(P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION, PVAL_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION);
	}

}
