/*
 * Builds a grid-layout preference page whose field editors read and write connection and loading
 * settings in the common plugin's preference store. The constructor binds that store before the
 * page calls createFieldEditors, so each editor loads its value from the store and saves it back
 * under the literal key it is given. Two of these keys, p_observationsview_enabled and
 * p_completed_requested, are the same strings as constants in ObservationsViewPreferenceConstants.
 * The initializer's defaults for those two keys therefore show up here, and changes saved here
 * reach code that reads those constants.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EclipseProstheticMemoryViewersConnectionsPreferencePage extends FieldEditorPreferencePage
		implements
			IWorkbenchPreferencePage {

	public EclipseProstheticMemoryViewersConnectionsPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		// The store must be set here rather than in init, because the field editors created later
		// take their store from the page when they load.
		this.setPreferenceStore(ObservationsClientCommonPlugin.getDefault().getPreferenceStore());
		this.setDescription("Connection preferences for observations viewing system");

	}

	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	protected void createFieldEditors() {
		// Same key as ObservationsViewPreferenceConstants.P_OBSERVATIONSVIEW_ENABLED, whose
		// default of true comes from the initializer.
		addField(new BooleanFieldEditor("p_observationsview_enabled",
				"Allow observations view and associated jobs to run", getFieldEditorParent()));

		// StringFieldEditor saves whatever text is typed, with no format check, so an empty or
		// malformed broker address is stored as is.
		addField(new StringFieldEditor("p_amqsubmitter_address", "Address of ActiveMQ Broker",
				getFieldEditorParent()));
		addField(new StringFieldEditor("p_amqqueue_receive_observations",
				"Queue for receiving observation events", getFieldEditorParent()));
		addField(new StringFieldEditor("p_amqqueue_send_control", "Queue for sending control messages", getFieldEditorParent()));

		addField(new StringFieldEditor("p_observation_sound_path",
				"Path for storing sound recordings associated with observations",
				getFieldEditorParent()));

		addField(new BooleanFieldEditor("p_observations_filter_by_recording_tag",
				"Load only observations with current recording tag", getFieldEditorParent()));

		addField(new BooleanFieldEditor("p_observations_filter_by_user",
				"Load only observations with current user id", getFieldEditorParent()));

		addField(new BooleanFieldEditor("p_should_pull_for_peer_updates",
				"Routinely pull server for updates by peers", getFieldEditorParent()));

		// IntegerFieldEditor rejects non-integer text and blocks OK until it is corrected; the
		// stored number is read as milliseconds, per the label.
		addField(new IntegerFieldEditor("p_interval_pull_for_peer_updates",
				"Frequency for pulling server for updates by peers (MS)", getFieldEditorParent()));

		// Same key as ObservationsViewPreferenceConstants.P_OBSERVATIONS_COMPLETED_REQUESTED,
		// whose default is true, so the box starts checked until the user changes it.
		BooleanFieldEditor bfeCompleted = new BooleanFieldEditor("p_completed_requested",
				"Requesting completed objective observations", getFieldEditorParent());
		addField(bfeCompleted);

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
