/*
 * Builds the grid preference page that controls how observations are drawn: a radio group for the
 * rendering of completed observations and a set of color editors. Every key and stored value comes
 * from ObservationsViewPreferenceConstants. Defaults come from
 * ObservationsViewPreferenceInitializer, which sets a default for each of these keys, so Restore
 * Defaults returns each field to the value set there. The editors load from and save to the common
 * plugin's store, which the constructor assigns before the fields are created.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ObservationsViewAppearancePreferencePage extends FieldEditorPreferencePage
		implements
			IWorkbenchPreferencePage {

	public ObservationsViewAppearancePreferencePage() {
		// GRID layout lets the page arrange each editor's label and control in aligned columns.
		super(FieldEditorPreferencePage.GRID);
		this.setPreferenceStore(ObservationsClientCommonPlugin.getDefault().getPreferenceStore());
		this.setDescription("Display Preferences for observations view");		}

	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	protected void createFieldEditors() {

		// Each row is {label shown, value stored}: choosing "Strikeout" stores
		// PVAL_COMPLETED_OBSERVATIONS_RENDERING_STRIKEOUT. A radio appears selected only if the
		// stored string equals one of these values. The initializer's default is the
		// strikeout-and-color value, so that option starts selected.
		String[][] labelAndValuesForCompleteRendering = {
				{"Normal", ObservationsViewPreferenceConstants.PVAL_COMPLETED_OBSERVATIONS_RENDERING_NORMAL},
				{"Color", ObservationsViewPreferenceConstants.PVAL_COMPLETED_OBSERVATIONS_RENDERING_COLOR},
				{"Strikeout", ObservationsViewPreferenceConstants.PVAL_COMPLETED_OBSERVATIONS_RENDERING_STRIKEOUT},
				{"Strikeout and Color", ObservationsViewPreferenceConstants.PVAL_COMPLETED_OBSERVATIONS_RENDERING_STRIKEOUT_COLOR}
		};
		
		// With one column, the four choices are stacked vertically. The final true places them
		// inside a titled group box rather than beside a label.
		RadioGroupFieldEditor rfeCompletedRendering = new RadioGroupFieldEditor(
				ObservationsViewPreferenceConstants.P_COMPLETED_OBSERVATIONS_RENDERING,
				"Rendering of completed observations", 1, labelAndValuesForCompleteRendering, getFieldEditorParent(),
				true);
		// Each editor added is loaded, saved and reset to its default by the page itself, which is
		// why nothing else here touches the store.
		addField(rfeCompletedRendering);
		// ColorFieldEditor saves the chosen color through PreferenceConverter as an RGB string,
		// the same form the initializer uses for defaults. The twelve color editors match the
		// twelve RGB defaults one for one.
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_DEFAULT_OBSERVATION_BACKGROUND,
				"Default observation background color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_HIGHLIGHTED_OBSERVATION_BACKGROUND,
				"Highlighted observations (objective or subjective) background color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_OBJECTIVE_OBSERVATION_FOREGROUND,
				"Objective observations default foreground color", getFieldEditorParent()));
		// The INACTIVE variants are separate keys with their own defaults. Changing an active
		// color does not change its inactive counterpart.
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_INACTIVE_OBJECTIVE_OBSERVATION_FOREGROUND,
				"INACTIVE observations default foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_FOREGROUND,
				"Subjective observations default foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_INACTIVE_SUBJECTIVE_OBSERVATION_FOREGROUND,
				"INACTIVE Subjective observations default foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND,
				"Bug noting subjective observation foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_INACTIVE_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND,
				"INACTIVE Bug noting subjective observation foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND,
				"To-do noting subjective observation foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_INACTIVE_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND,
				"INACTIVE To-do noting subjective observation foreground color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_TASK_BACKGROUND,
				"EMooseTask subjective observation background color", getFieldEditorParent()));
		addField(new ColorFieldEditor(ObservationsViewPreferenceConstants.P_SUBJECTIVE_OBSERVATION_MINITASK_BACKGROUND,
				"Minitask subjective observation background color", getFieldEditorParent()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

}
