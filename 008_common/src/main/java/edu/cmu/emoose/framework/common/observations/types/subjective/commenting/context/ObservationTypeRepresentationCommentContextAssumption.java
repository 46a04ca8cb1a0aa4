/*
 * Defines the context type for an assumption, tagged with the critical-knowledge marker and given
 * fixed names.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextAssumption extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge{

	/**
	 * The middle segment is "code", not "context", as with the explanation and rationale types.
	 * Match on this constant, not on a context prefix.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.code.assumption";
	
	private static final String TYPE_FULLNAME = "Assumption about context";
	private static final String TYPE_SHORTNAME = "Assumption";
	
	public ObservationTypeRepresentationCommentContextAssumption() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
