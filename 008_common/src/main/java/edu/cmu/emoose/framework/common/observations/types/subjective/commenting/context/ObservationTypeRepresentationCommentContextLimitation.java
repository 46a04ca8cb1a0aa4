/*
 * Defines the context type for a limitation, tagged with the critical-knowledge marker.
 * Constructing it only forwards the fixed ID and names to the context base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextLimitation extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * The full name adds "of context" to the short name "Limitation".
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.limitation";
	
	private static final String TYPE_FULLNAME = "Limitation of context";
	private static final String TYPE_SHORTNAME = "Limitation";
	
	public ObservationTypeRepresentationCommentContextLimitation() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
