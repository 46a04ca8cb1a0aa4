/*
 * Defines the type for explaining current actions, with a fixed ID and fixed names passed to the
 * activities base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities;

public class ObservationTypeRepresentationCommentActivitiesExplainCurrent extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnActivities {

	/**
	 * Written out in full rather than built from a prefix. Its last segment "current" pairs with
	 * "last" and "next" in the sibling types.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.actions.current";
	
	private static final String TYPE_FULLNAME = "Explanation of current actions";
	private static final String TYPE_SHORTNAME = "Explaining current actions";
	
	public ObservationTypeRepresentationCommentActivitiesExplainCurrent() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
