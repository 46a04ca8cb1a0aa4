/*
 * Registers built-in defaults for the user name and recording tag in the common plugin's
 * preference store, so reads of these keys return the unassigned and untagged placeholders until a
 * value is stored.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class EMooseEclipseClientPreferenceInitializer  extends
		AbstractPreferenceInitializer {
	


	@Override
	public void initializeDefaultPreferences() {
		try
		{
		EMooseConsoleLog.log("Initializing Eclipse Client Preferences");
		//default preferences for user and recording tag
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		store.setDefault(EMooseEclipseClientConstants.P_EMOOSE_USERNAME, EMooseEclipseClientConstants.PVAL_EMOOSE_USERNAME);
		store.setDefault(EMooseEclipseClientConstants.P_EMOOSE_RECORDINGTAG, EMooseEclipseClientConstants.PVAL_EMOOSE_RECORDINGTAG);
		}
		catch(Exception e)
		{
			// A failure is logged and not rethrown, so the exception never reaches the caller; a
			// key set before the failure keeps its default.
			EMooseConsoleLog.printStackTrace(e);
		}
	}


}
