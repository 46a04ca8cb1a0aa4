package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.GenericObservationTypeRepresentation;

/**
 * Despite the "virtual" ID, it is shown to users as External freetext.
 */
public class SubjectiveObservationTypeRepresentationVirtualGeneral extends
		GenericObservationTypeRepresentation {

	// ///////////////////////////////////////////////////////
	// MEMBERS
	// ///////////////////////////////////////////////////////

	/**
	 * Static definition of our type ID
	 */
	public final static String TYPE_ID = SubjectiveObservationTypeConstants.TYPE_ID_SUBJECTIVE_OBSERVATION_VIRTUAL_GENERAL;

	/**
	 * Static definition of our full type name
	 */
	private final static String TYPE_FULLNAME = "External freetext";

	/**
	 * Static definition of our short type name
	 */
	private final static String TYPE_SHORTNAME = "External";

	// ///////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////

	/**
	 * Constructor for the type
	 */
	public SubjectiveObservationTypeRepresentationVirtualGeneral() {
		// The ID comes from the shared constants, so it stays in step with them.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
