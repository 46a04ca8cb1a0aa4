/*
 * Defines the category for commenting on activities, passing a fixed ID and fixed names to the
 * category base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryCommentActivities extends AbstractSubjectiveObservationCategoryRepresentation {

	/**
	 * A slash-prefixed path like the other category IDs. The full name capitalizes "Activities"
	 * while the short name does not.
	 */
	public static final String TYPE_ID = "/CommentActivities";
	
	private static final String TYPE_FULLNAME = "Comment on Activities";
	private static final String TYPE_SHORTNAME = "Comment on activities";
	
	public SubjectiveObservationCategoryCommentActivities() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
