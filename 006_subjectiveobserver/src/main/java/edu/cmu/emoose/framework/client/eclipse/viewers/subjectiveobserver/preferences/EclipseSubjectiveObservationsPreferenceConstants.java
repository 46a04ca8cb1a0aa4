package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences;

/**
 * edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences
 * 
 * Constant definitions for plug-in preferences for subjective observation viewers
 */
public class EclipseSubjectiveObservationsPreferenceConstants {
	// Address for AMQ Broker
	public static final String P_AMQBROKERADDRESS = "p_amqsubmitter_address";
	/**
	 * Only the default: the initializer registers it with setDefault, so an address entered on the
	 * preference page takes precedence.
	 */
	public static final String P_AMQBROKERADDRESS_DEFAULT = "tcp://broker.example:61616";

	// Preference for the queue used to send subjective observation events
	public static final String P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE = "p_amqqueue_send_observations";
	/**
	 * Default queue name, registered the same way and overridden by any value the user stores for
	 * this key.
	 */
	public static final String P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE_DEFAULT = "EMOOSE.PILOT.SUBJECTIVEOBSERVER.EVENTS";
	
	// Preference for path where sound recordings are to be written
	public static final String P_SUBJECTIVEOBSERVER_SOUND_PATH = "p_subjectiveobserver_sound_path"; 
	
	// Name of subdirectory for sound recordings used if preference is not already set
	public static final String PVAL_DEFAULT_SOUND_SUBDIR_NAME = "eMoose/SubjectiveObservationSoundRecordings";
}
