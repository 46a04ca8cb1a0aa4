package edu.cmu.emoose.framework.common.observations.types.subjective;

/**
 * Category whose ID starts with a slash, unlike the dotted type IDs.
 */
public class SubjectiveObservationCategoryGeneral extends
		AbstractSubjectiveObservationCategoryRepresentation {
	// ///////////////////////////////////////////////////////
	// MEMBERS
	// ///////////////////////////////////////////////////////

	/**
	 * Static definition of our type ID
	 */
	public final static String TYPE_ID = "/General";

	/**
	 * Static definition of our full type name
	 */
	private final static String TYPE_FULLNAME = "General";

	/**
	 * Static definition of our short type name
	 */
	private final static String TYPE_SHORTNAME = "General";

	// ///////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////

	/**
	 * Constructor for the category subject
	 */
	public SubjectiveObservationCategoryGeneral() {
		// Full and short names are the same here.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
