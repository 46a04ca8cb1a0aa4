/*
 * Registers default values for the three virtual-observation tracking switches in the common
 * plugin's preference store; every default is true, so each switch reads as on until the user
 * changes it.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preferences.
 */
public class EMooseVirtualObservationsPreferenceInitializer extends
		AbstractPreferenceInitializer {
	


	@Override
	public void initializeDefaultPreferences() {
		try
		{
		EMooseConsoleLog.log("Initializing Eclipse Client Virtual Observations Preferences");
		//default preferences for virtual observations tracking
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		// The boxed default is unboxed here and selects the boolean overload of setDefault, so the
		// page's BooleanFieldEditor reads it as a boolean.
		store.setDefault(EMooseVirtualObservationsPreferenceConstants.P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS, EMooseVirtualObservationsPreferenceConstants.PVAL_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS);
		store.setDefault(EMooseVirtualObservationsPreferenceConstants.P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS, EMooseVirtualObservationsPreferenceConstants.PVAL_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS);
		store.setDefault(EMooseVirtualObservationsPreferenceConstants.P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS, EMooseVirtualObservationsPreferenceConstants.PVAL_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS);
		}
		catch(Exception e)
		{
			// Errors are logged and not rethrown; switches set before a failure keep their
			// defaults, and later ones read as false, the store's fallback for an unset boolean.
			EMooseConsoleLog.printStackTrace(e);
		}
	}


}
