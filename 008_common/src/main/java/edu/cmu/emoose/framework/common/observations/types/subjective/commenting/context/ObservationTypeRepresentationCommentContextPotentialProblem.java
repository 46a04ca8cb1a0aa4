package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextPotentialProblem extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * This is the only ID in this set with a mixed-case segment, "potentialProblem". String
	 * comparisons on it are case-sensitive.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.potentialProblem";
	
	private static final String TYPE_FULLNAME = "Potential problem context";
	private static final String TYPE_SHORTNAME = "Potential problem";
	
	public ObservationTypeRepresentationCommentContextPotentialProblem() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
