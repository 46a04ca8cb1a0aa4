/*
 * Defines the category for commenting on context, passing a fixed ID and fixed names to the
 * category base. Its full and short names are identical.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryCommentContext extends AbstractSubjectiveObservationCategoryRepresentation {

	/**
	 * Slash-prefixed like "/Bugs" and "/CommentActivities".
	 */
	public static final String TYPE_ID = "/CommentContext";
	
	private static final String TYPE_FULLNAME = "Comment on context";
	private static final String TYPE_SHORTNAME = "Comment on context";
	
	public SubjectiveObservationCategoryCommentContext() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
