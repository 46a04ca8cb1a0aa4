/*
 * Registers defaults for every key in the viewer constants class: the broker address, the receive
 * and control queues, a sound recording directory, both filters and the peer-update pull settings.
 * Every default except one comes straight from the constants. The sound path is computed at
 * startup from the user's home directory, so it can differ per machine.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.files.FileUtilities;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class EclipseObservationsViewerPreferenceInitializer extends
		AbstractPreferenceInitializer {
	

	@Override
	public void initializeDefaultPreferences() {
		
		// Unlike the other initializers, this one has no try/catch, so an exception, for instance
		// while building the sound path, propagates to the caller and the defaults after that
		// point are not registered.
		EMooseConsoleLog.criticallog("Initializing General Preferences for Observations Client");
		//default preferences for broker, queues, sound path, filters and peer updates
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_AMQBROKERADDRESS, 
				EclipseObservationsViewerPreferenceConstants.PVAL_AMQBROKERADDRESS_DEFAULT);
		
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_AMQRECEIVE_OBSERVATIONEVENTS_QUEUE, 
				EclipseObservationsViewerPreferenceConstants.PVAL_AMQRECEIVE_OBSERVATIONEVENTS_QUEUE_DEFAULT);
		
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_AMQSENDER_CONTROL_MESSAGES_QUEUE, 
				EclipseObservationsViewerPreferenceConstants.PVAL_AMQSENDER_CONTROL_MESSAGES_QUEUE_DEFAULT);
		
		String defaultSoundPath=FileUtilities.createPathUnderUserHome(EclipseObservationsViewerPreferenceConstants.PVAL_DEFAULT_OBSERVATION_SOUND_SUBDIR_NAME);
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_OBSERVATION_SOUND_PATH, defaultSoundPath);
		
		// Filtering by recording tag defaults to on, while filtering by user defaults to off.
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_FILTER_BY_RECORDINGTAG,EclipseObservationsViewerPreferenceConstants.PVAL_FILTER_BY_RECORDINGTAG_DEFAULT );
		
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_FILTER_BY_USER,EclipseObservationsViewerPreferenceConstants.PVAL_FILTER_BY_USER_DEFAULT );
		
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_SHOULD_PULL_FOR_PEER_UPDATES,EclipseObservationsViewerPreferenceConstants.PVAL_SHOULD_PULL_FOR_PEER_UPDATES );
		
		// The boxed Integer is unboxed to the int overload of setDefault, which stores 60000
		// milliseconds.
		store.setDefault(EclipseObservationsViewerPreferenceConstants.P_INTERVAL_PULL_FOR_PEER_UPDATES,EclipseObservationsViewerPreferenceConstants.PVAL_INTERVAL_PULL_FOR_PEER_UPDATES );
		
	}

	

}
