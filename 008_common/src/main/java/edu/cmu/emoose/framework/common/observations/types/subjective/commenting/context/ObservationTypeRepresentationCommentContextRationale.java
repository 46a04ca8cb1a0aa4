/*
 * Defines the context type for a rationale, tagged with the critical-knowledge marker, and passes
 * its fixed ID and names to the context base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextRationale extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge{

	/**
	 * Uses the "code" segment like the assumption and explanation IDs, so a filter on
	 * "observer.subjective.commenting.context." would not match it.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.code.rationale";
	
	private static final String TYPE_FULLNAME = "Rationale behind context";
	private static final String TYPE_SHORTNAME = "Rationale";
	
	public ObservationTypeRepresentationCommentContextRationale() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
