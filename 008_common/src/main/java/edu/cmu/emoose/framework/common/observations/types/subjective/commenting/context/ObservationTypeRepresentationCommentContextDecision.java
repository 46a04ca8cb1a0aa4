/*
 * Defines the context type for a decision, tagged with the critical-knowledge marker, and passes
 * its fixed ID and names up to the context base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextDecision extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge{

	/**
	 * Uses the "context" segment, unlike the assumption, explanation and rationale IDs.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.decision";
	
	private static final String TYPE_FULLNAME = "Decision about context";
	private static final String TYPE_SHORTNAME = "Decision";
	
	public ObservationTypeRepresentationCommentContextDecision() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
