/*
 * Registers the default values of the observation view preferences in the common plugin's store.
 * AbstractPreferenceInitializer subclasses are run by the Eclipse runtime when default preferences
 * are first needed. A default is what the store returns for a key that has no saved user value,
 * and what Restore Defaults puts back. Boolean and rendering defaults are set directly. Colors go
 * through PreferenceConverter so they are stored in the same string form that ColorFieldEditor
 * reads.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;

public class ObservationsViewPreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		// Any exception is logged and swallowed, and the setDefault calls after the failing one
		// are skipped. Those keys then fall back to the store's built-in defaults, such as false
		// for booleans and an empty string for strings.
		try 
		{
			EMooseConsoleLog.log("Initializing Observations View Preferences");
	        IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
			// Both switches default to true, so the view is enabled and completed observations are
			// requested until the user unchecks them.
			store.setDefault(ObservationsViewPreferenceConstants.P_OBSERVATIONSVIEW_ENABLED, true);
			store.setDefault(ObservationsViewPreferenceConstants.P_OBSERVATIONS_COMPLETED_REQUESTED, true);
			// Must be one of the four rendering values offered by the appearance page's radio
			// group, or no option appears selected.
			store.setDefault(ObservationsViewPreferenceConstants.P_COMPLETED_OBSERVATIONS_RENDERING, ObservationsViewPreferenceConstants.PVAL_COMPLETED_OBSERVATIONS_RENDERING_STRIKEOUT_COLOR);
			
			// PreferenceConverter.setDefault writes the RGB as a comma-separated string. For
			// example, white (255,255,255) is stored as "255,255,255".
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_DEFAULT_OBSERVATION_BACKGROUND, ObservationsViewPreferenceConstants.PVAL_DEFAULT_OBSERVATION_BACKGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_HIGHLIGHTED_OBSERVATION_BACKGROUND, ObservationsViewPreferenceConstants.PVAL_HIGHLIGHTED_OBSERVATION_BACKGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_OBJECTIVE_OBSERVATION_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_OBJECTIVE_OBSERVATION_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_INACTIVE_OBJECTIVE_OBSERVATION_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_INACTIVE_OBJECTIVE_OBSERVATION_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_SUBJECTIVE_OBSERVATION_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_INACTIVE_SUBJECTIVE_OBSERVATION_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_INACTIVE_SUBJECTIVE_OBSERVATION_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_INACTIVE_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_INACTIVE_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_INACTIVE_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND, ObservationsViewPreferenceConstants.PVAL_INACTIVE_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_TASK_BACKGROUND, ObservationsViewPreferenceConstants.PVAL_SUBJECTIVE_OBSERVATION_TASK_BACKGROUND);
			PreferenceConverter.setDefault(store, ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_MINITASK_BACKGROUND, ObservationsViewPreferenceConstants.PVAL_SUBJECTIVE_OBSERVATION_MINITASK_BACKGROUND);
		}
		catch (Exception ex)
		{
			EMooseConsoleLog.printStackTrace(ex);
		}
	}

}
