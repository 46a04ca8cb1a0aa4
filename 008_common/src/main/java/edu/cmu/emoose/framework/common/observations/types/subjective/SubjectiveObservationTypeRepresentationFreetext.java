package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.GenericObservationTypeRepresentation;

/**
 * Extends the generic representation directly, not the subjective abstract base.
 */
public class SubjectiveObservationTypeRepresentationFreetext extends
		GenericObservationTypeRepresentation {

	// ///////////////////////////////////////////////////////
	// MEMBERS
	// ///////////////////////////////////////////////////////

	/**
	 * Static definition of our type ID
	 */
	public final static String TYPE_ID = SubjectiveObservationTypeConstants.TYPE_ID_SUBJECTIVE_OBSERVATION_FREETEXT;

	/**
	 * Static definition of our full type name
	 */
	private final static String TYPE_FULLNAME = "General freetext";

	/**
	 * Static definition of our short type name
	 */
	private final static String TYPE_SHORTNAME = "General";

	// ///////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////

	/**
	 * Constructor for the type
	 */
	public SubjectiveObservationTypeRepresentationFreetext() {
		// Its short name "General" is also the General category's name; the two are separate IDs.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
