/*
 * Preference page that edits the usage-tracking settings and the console logging switches in the
 * same plugin store the initializer fills with defaults. It binds one field editor to each key
 * constant, so what the user saves here overrides the registered default for that key.
 */
package edu.cmu.emoose.framework.client.eclipse.common.evaluation.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EMooseDebuggingAndEvaluationPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public EMooseDebuggingAndEvaluationPreferencePage() {
		// GRID lays out each field editor's label and control in aligned columns.
		super(GRID);
		// The store is set in the constructor so it is already in place when the field editors are
		// created and load their values.
		setPreferenceStore(ObservationsClientCommonPlugin.getDefault()
				.getPreferenceStore());
		setDescription("eMoose Usage Tracking Preferences for Evaluation");
	}
	
	/**
	 * Creates the field editors.&nbsp; Field editors are abstractions of the
	 * common GUI blocks needed to manipulate various types of preferences.
	 * Each field editor knows how to save and restore itself.
	 */
	protected void createFieldEditors() {
		// Each editor is bound to one key. On OK or Apply the page stores the editor's value under
		// that key, and Restore Defaults reloads the default set by the initializer.
		addField(
			new BooleanFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_USAGETRACKING_ENABLED,
				"Enabled",
				getFieldEditorParent()));
		// No validation is set on these text editors, so any text, even an empty string, is stored
		// as the broker address or queue name.
		addField(new StringFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_USAGETRACKING_BROKER_ADDRESS, "Broker Address",
				getFieldEditorParent()));
		addField(new StringFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_USAGETRACKING_QUEUE_NAME, "Queue Name",
				getFieldEditorParent()));
		// The four logging switches follow one pattern, and each label states which kind of
		// message it sends to the console.
		addField(
			new BooleanFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_LOGGING_STANDARD_ENABLED,
				"Print noncritical messages to console",
				getFieldEditorParent()));
		addField(
			new BooleanFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_LOGGING_CRITICAL_ENABLED,
				"Print critical messages to console",
				getFieldEditorParent()));
		addField(
			new BooleanFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_LOGGING_WARNINGS_ENABLED,
				"Print warnings to console",
				getFieldEditorParent()));
		addField(
			new BooleanFieldEditor(
				EMooseDebuggingAndEvaluationPreferences.P_LOGGING_ERRORS_ENABLED,
				"Print errors to console",
				getFieldEditorParent()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

}
