/*
 * Registers fallback values in the plug-in's preference store for the broker address, the outgoing
 * observation queue and the sound-recording directory, which are the same keys the preference page
 * edits. setDefault only supplies the value used when no user value is stored, so settings the
 * user has saved still take precedence.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences;

import eclipsebasedsubjectiveobserver.Activator;

import edu.cmu.emoose.framework.common.utils.files.FileUtilities;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 *	 edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences
 *
 * Class used to initialize default preference values.
 */
public class EclipseSubjectiveObservationsPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(EclipseSubjectiveObservationsPreferenceConstants.P_AMQBROKERADDRESS,
				EclipseSubjectiveObservationsPreferenceConstants.P_AMQBROKERADDRESS_DEFAULT);
		store.setDefault(EclipseSubjectiveObservationsPreferenceConstants.P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE,
				EclipseSubjectiveObservationsPreferenceConstants.P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE_DEFAULT);
		
		// The sound directory default is built at run time under the user's home directory, so it
		// is computed here rather than held as a constant like the other two defaults.
		String defaultSoundPath = FileUtilities.createPathUnderUserHome(EclipseSubjectiveObservationsPreferenceConstants.PVAL_DEFAULT_SOUND_SUBDIR_NAME);
		store.setDefault(EclipseSubjectiveObservationsPreferenceConstants.P_SUBJECTIVEOBSERVER_SOUND_PATH, defaultSoundPath);
	}

}
