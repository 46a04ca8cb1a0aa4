/*
 * Preference keys and defaults used by the observations viewer: a message broker address, the
 * queue that observation events arrive on, the queue that control messages go out on, two
 * filtering switches, a directory for sound recordings, and whether and how often to pull peer
 * updates.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

/**
 * Constants for preferences for eclipse observations viewer only (not submitting).
 * 
 *
 */

public class EclipseObservationsViewerPreferenceConstants {
	public static final String P_AMQBROKERADDRESS="p_amqsubmitter_address";
	public static final String PVAL_AMQBROKERADDRESS_DEFAULT="tcp://broker.example:61616";
	
	public static final String P_AMQRECEIVE_OBSERVATIONEVENTS_QUEUE="p_amqqueue_receive_observations";
	public static final String PVAL_AMQRECEIVE_OBSERVATIONEVENTS_QUEUE_DEFAULT="EMOOSE.PILOT.CENTRALTOECLIPSE.EVENTS";
	
	public static final String P_AMQSENDER_CONTROL_MESSAGES_QUEUE="p_amqqueue_send_control";
	public static final String PVAL_AMQSENDER_CONTROL_MESSAGES_QUEUE_DEFAULT="EMOOSE.PILOT.TOCENTRAL.CONTROL";
	
	public static final String P_FILTER_BY_USER="p_observations_filter_by_user";
	public static final Boolean PVAL_FILTER_BY_USER_DEFAULT=false;
	
	public static final String P_FILTER_BY_RECORDINGTAG="p_observations_filter_by_recording_tag";
	public static final Boolean PVAL_FILTER_BY_RECORDINGTAG_DEFAULT=true;
	
	//preferences for sound recordings of observations:
	public static final String P_OBSERVATION_SOUND_PATH="p_observation_sound_path";
	/**
	 * This is not a full path: the initializer builds the default sound path from it under the
	 * user's home directory, so P_OBSERVATION_SOUND_PATH has no PVAL constant of its own.
	 */
	public static final String PVAL_DEFAULT_OBSERVATION_SOUND_SUBDIR_NAME="eMoose/SubjectiveObservationSoundRecordings";
	
	public static final String P_SHOULD_PULL_FOR_PEER_UPDATES="p_should_pull_for_peer_updates";
	public static final Boolean PVAL_SHOULD_PULL_FOR_PEER_UPDATES=false;
	
	public static final String P_INTERVAL_PULL_FOR_PEER_UPDATES="p_interval_pull_for_peer_updates";
	/**
	 * The interval is in milliseconds: 1 * 1000 * 60 = 60000, which is one minute.
	 */
	public static final Integer PVAL_INTERVAL_PULL_FOR_PEER_UPDATES=1 * 1000 * 60;//default 1 min
}
