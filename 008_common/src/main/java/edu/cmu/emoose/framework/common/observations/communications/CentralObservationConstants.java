package edu.cmu.emoose.framework.common.observations.communications;

/**
 * Holds queue names, producer ids, parameter keys and parsing helpers shared by the central server
 * and its clients.
 */
public class CentralObservationConstants {

	public final static boolean USE_SYSTEM_FLAG_FOR_ALL_JOBS = true;
	
	public final static String PARAM_VALUE_TRUE = "true";
	public final static String PARAM_VALUE_FALSE = "false";
	
	// Broker address to use for testing locally
	public static final String DEFAULT_VALUE_BROKER_LOCAL = "tcp://localhost:61616";
	/**
	 * Each broker address uses the same port, 61616; only the host differs between the local,
	 * cloud and second remote entries.
	 */
	public static final String DEFAULT_VALUE_BROKER_CLOUD = "tcp://broker-a.example:61616";
	public static final String DEFAULT_VALUE_BROKER_EMOOSE = "tcp://broker-b.example:61616";
	
	// Default broker address for when not specified through command line or environment variable
	public static final String DEFAULT_BROKER_ADDRESS = DEFAULT_VALUE_BROKER_CLOUD;
	
	// Names of queues
	public final static String QUEUE_FOR_LISTENING_TO_AUTOMATED_OBJECTIVE_OBSERVER = "EMOOSE.PILOT.AUTOMATEDOBJECTIVEOBSERVER.EVENTS";
	/**
	 * Queue names are matched verbatim by sender and receiver, so any change must be made on both
	 * sides at once.
	 */
	public final static String QUEUE_FOR_LISTENING_TO_SUBJECTIVE_OBSERVER =			 "EMOOSE.PILOT.SUBJECTIVEOBSERVER.EVENTS";
	public final static String QUEUE_FOR_SENDING_TO_ECLIPSE =                       	 "EMOOSE.PILOT.CENTRALTOECLIPSE.EVENTS";
	public static final String QUEUE_FOR_LISTENING_TO_CONTROL_MESSAGES =                 "EMOOSE.PILOT.TOCENTRAL.CONTROL";

	/**
	 * Markings are converted from ints by ordinal position, so inserting or reordering constants
	 * changes how stored integers decode.
	 */
	public static enum ObservationMarkingType {
		NONE, // Uninitialized or otherwise unknown
		// Hidden - all flags assigned to hidden items
		// when the user marks the observation as not relevant.
		// It is up to the export logic to determine if the observation
		// and its flags are included or not.
		HIDDEN, 
		// "Core workflow" responses, indicating that some action
		// has been taken as a result of the observation, in the course
		// of normal feedback to an observation
		COMPLETED,
		/**
		 * RATE_ERROR sits between OUTDATED and RATE_1 and is given no case in
		 * getObservationMarkingTypeFromInt.
		 */
		CANCELLED,
		
		// Indicates that the item has been deleted by user
		DELETED,
		
		// Indicates that the item is related to something previously edited, 
		// or otherwise known to have been completed/resolved
		OUTDATED, 
		
		// User-provided rating of the observation (or observed data)
		RATE_ERROR,
		/**
		 * RATE_1 through RATE_5 run from most positive to most negative with RATE_3 neutral; only
		 * their position in this list fixes their ordinal.
		 */
		RATE_1,	// most positive
		RATE_2, 
		RATE_3, // neutral
		RATE_4,
		RATE_5 // most negative
		}
	
	/**
	 * Maps an int to a marking by comparing it with each constant's ordinal. Negative,
	 * out-of-range and unlisted values all fall through to NONE, and no exception is raised.
	 */
	public static ObservationMarkingType getObservationMarkingTypeFromInt(int markingTypeInt)
	{
		 // These are the options currently supported
		if (markingTypeInt == ObservationMarkingType.NONE.ordinal()) return ObservationMarkingType.NONE;
		// With the current order HIDDEN decodes from 1, COMPLETED from 2, and so on through
		// OUTDATED at 5.
		if (markingTypeInt == ObservationMarkingType.HIDDEN.ordinal()) return ObservationMarkingType.HIDDEN;
		if (markingTypeInt == ObservationMarkingType.COMPLETED.ordinal()) return ObservationMarkingType.COMPLETED;
		if (markingTypeInt == ObservationMarkingType.CANCELLED.ordinal()) return ObservationMarkingType.CANCELLED;
		if (markingTypeInt == ObservationMarkingType.DELETED.ordinal()) return ObservationMarkingType.DELETED;
		if (markingTypeInt == ObservationMarkingType.OUTDATED.ordinal()) return ObservationMarkingType.OUTDATED;
		// RATE_1 has ordinal 7, because RATE_ERROR occupies 6; an input of 6 therefore returns
		// NONE.
		if (markingTypeInt == ObservationMarkingType.RATE_1.ordinal()) return ObservationMarkingType.RATE_1;
		if (markingTypeInt == ObservationMarkingType.RATE_2.ordinal()) return ObservationMarkingType.RATE_2;
		if (markingTypeInt == ObservationMarkingType.RATE_3.ordinal()) return ObservationMarkingType.RATE_3;
		if (markingTypeInt == ObservationMarkingType.RATE_4.ordinal()) return ObservationMarkingType.RATE_4;
		if (markingTypeInt == ObservationMarkingType.RATE_5.ordinal()) return ObservationMarkingType.RATE_5;
		
		// NONE doubles as the default for any value not matched above.
		return ObservationMarkingType.NONE; 
	}
	
	/**
	 * Utility method to return true if the agent which created the 
	 * observation should be considered a subjective observer
	 * 
	 * @param producerId
	 */
	public static boolean isProducerAnySubjectiveObserver(String producerId) {
		// producerId must not be null; equals is called on it directly, so a null argument throws
		// NullPointerException.
		if( producerId.equals( PRODUCER_ID_SUBJECTIVE )) {
			return true;
		}
		// The automated subjective producer counts as subjective too, so both producer ids return
		// true.
		if( producerId.equals( PRODUCER_ID_SUBJECTIVE_AUTOMATED )) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only the exact Eclipse objective producer id counts; a null producerId throws
	 * NullPointerException.
	 */
	public static boolean isProducerAnyObjectiveObserver(String producerId) {
		if( producerId.equals( PRODUCER_ID_ECLIPSE_AUTOMATED_OBJECTIVE )) {
			return true;
		}
		return false;
	}
	
	/**
	 * Parses a boolean parameter stored as "true"/"false"; returns null for
	 * null or any other value
	 */
	public static Boolean getBooleanParameterEncodedAsString(String paramValue) {
		// A missing parameter is reported as null rather than false, so callers can tell absent
		// from explicitly false.
		if (paramValue == null) {
			return null;
		}
		// Matching is exact and case-sensitive: "True" or " true" return null, not true.
		if (paramValue.equals(PARAM_VALUE_TRUE)) {
			return true;
		}
		if (paramValue.equals(PARAM_VALUE_FALSE)) {
			return false;
		}
		return null;
	}
	
	/**
	 * Possible Eclipse products to be used for this sole-developer session
	 */
	
	// Which eclipse instance to use?
	public static String FEATURE_ID_FULL_PRODUCT = 
			"edu.cmu.emoose.products.client.eclipse.EMooseFullProductEclipseIntegrationFeature";
	
	/**
	 * Both feature id fields hold the same string, so either choice selects the same feature. They
	 * are not final and can be reassigned at run time.
	 */
	public static String FEATURE_ID_LIGHTWEIGHT_PRODUCT = 
			"edu.cmu.emoose.products.client.eclipse.EMooseFullProductEclipseIntegrationFeature";
	/**
	 *  Defines used for marking different observers within the data
	 */
	public static final String PRODUCER_ID_SUBJECTIVE = "SubjectiveObserver";
	/**
	 * Subjective producer ids share the "SubjectiveObserver" prefix, but
	 * isProducerAnySubjectiveObserver matches whole strings only.
	 */
	public static final String PRODUCER_ID_SUBJECTIVE_AUTOMATED = "SubjectiveObserver.Automated";
	public static final String PARAMETER_SUBJECTIVE_AUTOMATED_TOOL = "Subjective.Automated.Tool";
	public final static String PRODUCER_ID_ECLIPSE_AUTOMATED_OBJECTIVE = 
			"EclipseAutomatedObjectiveObserver";
	
	/**
	 * Control messages encoded as strings
	 */
	public static final String CONTROL_MESSAGE_PREFIX_RESEND = "RESEND";
	/**
	 * RESEND is a prefix of every other resend message, so a parser that tests startsWith must
	 * check the longer prefixes before RESEND.
	 */
	public static final String CONTROL_MESSAGE_PREFIX_RESEND_ALL = "RESEND_ALL";
	public static final String CONTROL_MESSAGE_PREFIX_RESEND_OBJECTIVE = "RESEND_OBJECTIVE";
	public static final String CONTROL_MESSAGE_PREFIX_RESEND_SUBJECTIVE = "RESEND_SUBJECTIVE";

	/**
	 * Define and configure the default destination connection name to connect to the observation database
	 */
	public static final String CENTRAL_OBSERVATIONS_DATABASE_NAME = "emoose_observations";
	/**
	 * Names the database and host that the default central observation connection targets.
	 */
	public static final String CENTRAL_OBSERVATIONS_DATABASE_LOCATION = "localhost";
	
	/*
	 * Set the string to use when input sound is available, but has not yet been transcribed
	 */
	public static final String DEFAULT_TEXT_WHEN_RECORDING_AVAILABLE = "[Untranscribed Recording]";

	/**
	 * Parameter names, on how to join up information from multiple persisted
	 * observations
	 */

	/*
	 * Documents which id is assigned to the sound recording, so that it can be
	 * queried and looked up
	 */
	public static final String ATTACHED_SOUND_RECORDING_ID = "Attachment.SoundRecording.Id";

	/*
	 * Documents what screenshots are related to
	 */
	public static final String ATTACHED_SCREENSHOT_ID = "Attachment.ScreenShot.Id";

	/*
	 * Documents what upstream objectives must be completed before this
	 * subjective observation makes sense to execute (and vice versa)
	 */
	public static final String PARAMETER_DEPENDS_OBSERVATIONID = "Observations.Dependency.ObservationId";
	public static final String PARAMETER_DEPENDS_REASON = "Observations.Dependency.Reason";
	/**
	 * Values for PARAMETER_DEPENDS_REASON; the parameter key and these values are stored as plain
	 * strings.
	 */
	public static final String PARAMETERVAL_DEPENDS_REASON_CREATEDBASEDON = "CreatedBasedOn"; // Generic reason
	
	public static final String PARAMETERVAL_DEPENDS_REASON_TASKSTART_FROM_TASKTODO = "Task_Start_From_Task_Todo";
	public static final String PARAMETERVAL_DEPENDS_REASON_TASKSTART_FROM_MINITASKTODO = "Task_Start_From_MiniTask_Todo";
	public static final String PARAMETERVAL_DEPENDS_REASON_MINITASKSTART_FROM_MINITASKTODO = "Minitask_Start_From_Minitask_Todo";
	public static final String PARAMETERVAL_DEPENDS_REASON_TASK_COMPLETE_FROM_CURRENT = "Task_Complete_From_Current";
	public static final String PARAMETERVAL_DEPENDS_REASON_MINITASK_COMPLETE_FROM_CURRENT = "Minitask_Complete_From_Current";

	public static final String PARAMETERVAL_DEPENDS_REASON_TASK_RESUMED = "TASK_RESUMED";
	/**
	 * Task and minitask resume share the value "TASK_RESUMED", so a stored reason cannot tell the
	 * two apart.
	 */
	public static final String PARAMETERVAL_DEPENDS_REASON_MINITASK_RESUMED = "TASK_RESUMED";
	
	// Parameters about task management tool
	public static final String PARAMETER_SUBJECTIVEOBSERVATION_TASK_MANAGEMENT_TOOL =
			"Observations.Tasks.ManagementTool";
	/**
	 * Default value stored under PARAMETER_SUBJECTIVEOBSERVATION_TASK_MANAGEMENT_TOOL when no
	 * other tool is named.
	 */
	public final static String PARAMETEVAL_SUBJECTIVEOBSERVATION_TASK_MANAGEMENT_TOOL_DEFAULT
		= "TaskManagementTool_EMooseDefault";
	
	public static final String PARAMETER_SUBJECTIVEOBSERVATION_TASK_ID_GLOBAL =
			"Observations.Tasks.Id.Global";
	public static final String PARAMETER_SUBJECTIVEOBSERVATION_TASK_ID_MANAGEMENT_TOOL_SPECIFIC =
			"Observations.Tasks.Id.ManagementToolSpecific";
	
	
	/*
	 * Defines special flags that should be associated with any observation
	 * persisted to the server database
	 */
	public static final String PARAMETER_OBSERVATION_FLAG_EXCLUDE_FROM_EPISODIC_REPRESENTATIONS 
		= "Observation.Flags.ExcludeFromEpisodic";
	/**
	 * Flag keys attached to persisted observations; consumers look them up by these exact strings.
	 */
	public static final String PARAMETER_OBSERVATION_FLAG_INTERNAL_TO_ARTIFACT 
		= "Observation.Flags.InternalToArtifact";
	
}
