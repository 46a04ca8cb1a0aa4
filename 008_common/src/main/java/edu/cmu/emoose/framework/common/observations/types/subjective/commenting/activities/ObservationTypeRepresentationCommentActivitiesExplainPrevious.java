/*
 * Defines the type for explaining recent actions, passing its fixed ID and names to the activities
 * base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities;

public class ObservationTypeRepresentationCommentActivitiesExplainPrevious extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnActivities {

	/**
	 * The ID ends in "last", not "previous". Any matching must use this constant rather than
	 * anything derived from the class name.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.actions.last";
	
	private static final String TYPE_FULLNAME = "Explanation of recent actions";
	private static final String TYPE_SHORTNAME = "Explaining recent actions";
	
	public ObservationTypeRepresentationCommentActivitiesExplainPrevious() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
