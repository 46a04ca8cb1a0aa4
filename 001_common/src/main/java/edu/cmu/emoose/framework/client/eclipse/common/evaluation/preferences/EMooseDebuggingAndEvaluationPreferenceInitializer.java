/*
 * Registers the default values for the usage-tracking and console-logging preferences in the
 * common plugin's preference store. Each key from EMooseDebuggingAndEvaluationPreferences is
 * paired with its matching PVAL_ default, and the preference page reads and writes those same
 * keys.
 */
package edu.cmu.emoose.framework.client.eclipse.common.evaluation.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class EMooseDebuggingAndEvaluationPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		// setDefault only sets the fallback value returned when nothing is stored for a key, so
		// values the user has already saved are left as they are.
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault()
				.getPreferenceStore();

		// Set usage tracking defaults...
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_USAGETRACKING_ENABLED,
				EMooseDebuggingAndEvaluationPreferences.PVAL_USAGETRACKING_ENABLED);
		// The broker address and queue name are Strings, so they go to the String overload, while
		// the Boolean enabled default above is unboxed to the boolean overload.
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_USAGETRACKING_BROKER_ADDRESS,
				EMooseDebuggingAndEvaluationPreferences.PVAL_USAGETRACKING_BROKER_ADDRESS);
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_USAGETRACKING_QUEUE_NAME,
				EMooseDebuggingAndEvaluationPreferences.PVAL_USAGETRACKING_QUEUE_NAME);
		
		// Set debug defaults
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_LOGGING_STANDARD_ENABLED,
				EMooseDebuggingAndEvaluationPreferences.PVAL_LOGGING_STANDARD_ENABLED);
		// Each logging level has its own key, so critical messages, warnings and errors can be
		// switched on separately from the noncritical ones.
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_LOGGING_CRITICAL_ENABLED,
				EMooseDebuggingAndEvaluationPreferences.PVAL_LOGGING_CRITICAL_ENABLED);
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_LOGGING_WARNINGS_ENABLED,
				EMooseDebuggingAndEvaluationPreferences.PVAL_LOGGING_WARNINGS_ENABLED);
		store.setDefault(EMooseDebuggingAndEvaluationPreferences.P_LOGGING_ERRORS_ENABLED,
				EMooseDebuggingAndEvaluationPreferences.PVAL_LOGGING_ERRORS_ENABLED);
	}

}
