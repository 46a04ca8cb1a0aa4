/*
 * Defines the resolved-bug type. It keeps the inherited bold hint but, unlike the other bug types
 * here, implements no extra marker interface.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

public class ObservationTypeRepresentationBugResolved extends
		AbstractSubjectiveObservationTypeRepresentationInvolvingBugs {

	public static final String TYPE_ID = TYPE_ID_PREFIX+"resolved";
	
	private static final String TYPE_FULLNAME = "Resolved bug";
	/**
	 * The full and short names are the same string.
	 */
	private static final String TYPE_SHORTNAME = "Resolved bug";
	
	public ObservationTypeRepresentationBugResolved() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
