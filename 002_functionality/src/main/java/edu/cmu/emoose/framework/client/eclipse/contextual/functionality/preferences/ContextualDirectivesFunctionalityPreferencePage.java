/*
 * Preference page with one checkbox for each of the four boolean keys, backed by the plugin's
 * preference store. The constructor binds the store before the framework calls createFieldEditors.
 * Each BooleanFieldEditor loads its value from that store, and OK or Apply writes every checkbox
 * back to it. The master switch is just another checkbox here, and the other three stay editable
 * when it is cleared.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.functionality.preferences;

import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ContextualDirectivesFunctionalityPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public ContextualDirectivesFunctionalityPreferencePage() {
		// GRID lays the editors out in one column inside the parent returned by
		// getFieldEditorParent.
		super(FieldEditorPreferencePage.GRID);
		IPreferenceStore preferences = ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore();
		// This is the same store the initializer filled, so Restore Defaults sets every checkbox
		// to checked.
		setPreferenceStore(preferences);
		setDescription("General preferences for contextual directives functionality");
	}
	
	@Override
	protected void createFieldEditors() {
		addField(new BooleanFieldEditor(
				ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED,
				"Master switch for all contextual directives functionality",
				getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(
				ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS,
				"Decorate directives tagged in the current code or associated with it directly",
				getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(
				ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS,
				"Decorate invocations with directives",
				getFieldEditorParent()));
		
		
		
		addField(new BooleanFieldEditor(
				ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC,
				"Decorate invocations with directives in dynamic targets",
				getFieldEditorParent()));
	}

	/**
	 * IWorkbenchPreferencePage requires this method. The workbench argument is not needed because
	 * the store is already bound in the constructor.
	 */
	@Override
	public void init(IWorkbench workbench) {
		// Do nothing
	}
	
	
}
