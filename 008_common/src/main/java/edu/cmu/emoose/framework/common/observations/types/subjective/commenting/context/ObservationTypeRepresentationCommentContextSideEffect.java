/*
 * Defines the context type for a side effect, tagged with the critical-knowledge marker. Unlike
 * its context siblings, its full and short names are the same string.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationCommentContextSideEffect extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext
		implements IMarkerSubjectiveObservationTypeCriticalKnowledge {
	
	/**
	 * Resolves to "observer.subjective.commenting.context.sideeffect", all in lower case.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.sideeffect";

	private static final String TYPE_FULLNAME = "Side Effect";
	private static final String TYPE_SHORTNAME = "Side Effect";

	public ObservationTypeRepresentationCommentContextSideEffect() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
