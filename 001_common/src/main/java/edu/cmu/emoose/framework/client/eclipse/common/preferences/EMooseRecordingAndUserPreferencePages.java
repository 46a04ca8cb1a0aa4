/*
 * Preference page with two text fields for the user name and the recording tag; each
 * StringFieldEditor loads its key from the common plugin's preference store and writes it back
 * when the page is applied.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EMooseRecordingAndUserPreferencePages extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	public EMooseRecordingAndUserPreferencePages() {
		        super(GRID);
		        // This is the same store the client preference initializer fills, so the fields
		        // show the placeholder values until the user enters something else.
		        setPreferenceStore(ObservationsClientCommonPlugin.getDefault().getPreferenceStore());
		        setDescription("User and Recording");
		}

	@Override
	protected void createFieldEditors() {
		addField(new StringFieldEditor(EMooseEclipseClientConstants.P_EMOOSE_USERNAME,
		                        "User ID", getFieldEditorParent()));

		addField(new StringFieldEditor(EMooseEclipseClientConstants.P_EMOOSE_RECORDINGTAG,
		      "Recording tag for current project (if any)", getFieldEditorParent()));
	}

	@Override
	public void init(IWorkbench workbench) {
		
	}
}
