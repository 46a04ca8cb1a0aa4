package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.GenericObservationTypeRepresentation;

/**
 * Extends the generic representation directly, not the subjective abstract base.
 */
public class SubjectiveObservationTypeRepresentationAudioGeneral extends
		GenericObservationTypeRepresentation {

	// ///////////////////////////////////////////////////////
	// MEMBERS
	// ///////////////////////////////////////////////////////

	/**
	 * Static definition of our type ID
	 */
	public final static String TYPE_ID = SubjectiveObservationTypeConstants.TYPE_ID_SUBJECTIVE_OBSERVATION_AUDIO_GENERAL;

	/**
	 * Static definition of our full type name
	 */
	private final static String TYPE_FULLNAME = "General audio";

	/**
	 * Static definition of our short type name
	 */
	private final static String TYPE_SHORTNAME = "Audio";

	// ///////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////

	/**
	 * Constructor for the type
	 */
	public SubjectiveObservationTypeRepresentationAudioGeneral() {
		// The ID comes from the shared constants, so it stays in step with them.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
