/*
 * Preference page offering three checkboxes for the virtual-observation tracking switches; each
 * BooleanFieldEditor loads its key from the common plugin's store and writes it back when the page
 * is applied.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EMooseVirtualObservationsPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	public EMooseVirtualObservationsPreferencePage() {
		        super(GRID);
		        // This must be the same store the virtual observations initializer fills, or the
		        // checkboxes would show false instead of the true defaults.
		        setPreferenceStore(ObservationsClientCommonPlugin.getDefault().getPreferenceStore());
		        setDescription("Tracking to-do comments and other virtual observations");
		}

	@Override
	protected void createFieldEditors() {
		addField(new BooleanFieldEditor(EMooseVirtualObservationsPreferenceConstants.P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS,
		                        "Track //TODO comments and create virtual observations for them", getFieldEditorParent()));
		// This switch is stored on its own; the page does not disable it when the to-do tracking
		// box is cleared.
		addField(new BooleanFieldEditor(EMooseVirtualObservationsPreferenceConstants.P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS,
		                "Include default generated stubs if tracking //TODO comments", getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(EMooseVirtualObservationsPreferenceConstants.P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS,
                "Track and include observations from tags embedded in the code", getFieldEditorParent()));

	}

	@Override
	public void init(IWorkbench workbench) {
		
	}
}
