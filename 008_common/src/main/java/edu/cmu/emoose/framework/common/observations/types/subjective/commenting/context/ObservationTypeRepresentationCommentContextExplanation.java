/*
 * Defines the context type for an explanation, tagged with the critical-knowledge marker, and
 * passes its fixed ID and names up to the context base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextExplanation extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge{

	/**
	 * Sits under "observer.subjective.commenting.code" alongside assumption and rationale, rather
	 * than under the context segment.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.code.explanation";
	
	private static final String TYPE_FULLNAME = "Explanation about context";
	private static final String TYPE_SHORTNAME = "Explanation";
	
	public ObservationTypeRepresentationCommentContextExplanation() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
