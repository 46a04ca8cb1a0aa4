/*
 * Defines the context type for a question, tagged with the critical-knowledge marker, and passes
 * its fixed ID and names up to the context base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextQuestion extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * The short name "Question" drops the "about context" of the full name.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.question";
	
	private static final String TYPE_FULLNAME = "Question about context";
	private static final String TYPE_SHORTNAME = "Question";
	
	public ObservationTypeRepresentationCommentContextQuestion() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
