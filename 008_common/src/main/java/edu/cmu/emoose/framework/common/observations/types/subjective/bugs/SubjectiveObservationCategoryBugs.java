/*
 * Defines the Bugs category node, passing a fixed ID and fixed names to the category base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryBugs extends AbstractSubjectiveObservationCategoryRepresentation {

	/**
	 * Category IDs are slash-prefixed paths, unlike the dotted type IDs. No type in this package
	 * references this constant.
	 */
	public static final String TYPE_ID = "/Bugs";
	
	private static final String TYPE_FULLNAME = "Bugs";
	private static final String TYPE_SHORTNAME = "Bugs";
	
	public SubjectiveObservationCategoryBugs() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
