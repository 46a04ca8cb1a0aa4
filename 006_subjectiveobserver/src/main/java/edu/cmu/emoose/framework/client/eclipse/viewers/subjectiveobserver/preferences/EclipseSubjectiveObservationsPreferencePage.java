/*
 * Preference page with one text field for each of the three preference keys: broker address,
 * observation queue and sound-recording path. Each field is bound to the plug-in's preference
 * store, so the field editors load current values from that store and write them back when the
 * user applies the page. Defaults come from the initializer.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences;

import eclipsebasedsubjectiveobserver.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences
 * 
 */
public class EclipseSubjectiveObservationsPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/*
	 * EclipseSubjectiveObservationsPreferencePage
	 * 
	 * Preference page for the subjective observations viewer and editor
	 */
	public EclipseSubjectiveObservationsPreferencePage() {
		// GRID layout lines up each field editor's label and text box in columns.
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Preferences for subjective observations viewer and editor");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors
	 * ()
	 */
	@Override
	protected void createFieldEditors() {
		// Each field uses getFieldEditorParent() as its parent so the page can lay the editors out
		// together in that composite.
		addField(new StringFieldEditor(
			EclipseSubjectiveObservationsPreferenceConstants.P_AMQBROKERADDRESS,
			"Address of ActiveMQ Broker",
			getFieldEditorParent()
		));
		addField(new StringFieldEditor(
				EclipseSubjectiveObservationsPreferenceConstants.P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE,
				"Queue for sending subjective observations",
				getFieldEditorParent()
		));
		addField(new StringFieldEditor(
				EclipseSubjectiveObservationsPreferenceConstants.P_SUBJECTIVEOBSERVER_SOUND_PATH,
				"Path for storing sound recordings creted with observations",
				getFieldEditorParent()
		));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
	}

}
