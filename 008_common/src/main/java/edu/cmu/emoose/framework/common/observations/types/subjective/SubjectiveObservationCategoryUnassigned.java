package edu.cmu.emoose.framework.common.observations.types.subjective;

/**
 * Intended as the fallback category; a manager can only hold one unassigned category, so register
 * a single instance of it.
 */
public class SubjectiveObservationCategoryUnassigned extends
		AbstractSubjectiveObservationCategoryRepresentation {
	// ///////////////////////////////////////////////////////
	// MEMBERS
	// ///////////////////////////////////////////////////////

	/**
	 * Static definition of our type ID
	 */
	public final static String TYPE_ID = "/Unassigned";

	/**
	 * Static definition of our full type name
	 */
	private final static String TYPE_FULLNAME = "Unassigned";

	/**
	 * Static definition of our short type name
	 */
	private final static String TYPE_SHORTNAME = "Uncategorized";

	// ///////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////

	/**
	 * Constructor for the category subject
	 */
	public SubjectiveObservationCategoryUnassigned() {
		// The short name shown in the GUI differs from the full name.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
