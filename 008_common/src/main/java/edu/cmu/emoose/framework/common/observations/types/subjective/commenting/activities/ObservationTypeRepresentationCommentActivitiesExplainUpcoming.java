/*
 * Defines the type for explaining upcoming actions, passing its fixed ID and names to the
 * activities base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities;

public class ObservationTypeRepresentationCommentActivitiesExplainUpcoming extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnActivities {

	/**
	 * The ID ends in "next" rather than "upcoming". Code that compares IDs should go through this
	 * constant.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.actions.next";
	
	private static final String TYPE_FULLNAME = "Explanation of upcoming actions";
	private static final String TYPE_SHORTNAME = "Explaining upcoming actions";
	
	public ObservationTypeRepresentationCommentActivitiesExplainUpcoming() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
