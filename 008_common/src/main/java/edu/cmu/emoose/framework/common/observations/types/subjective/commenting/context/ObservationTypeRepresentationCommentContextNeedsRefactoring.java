package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationCommentContextNeedsRefactoring extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeTodo {

	/**
	 * Resolves to "observer.subjective.commenting.context.refactoring". No other type here uses
	 * that final segment.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.refactoring";
	
	private static final String TYPE_FULLNAME = "Needed refactoring in context";
	private static final String TYPE_SHORTNAME = "Needs refactoring";
	
	public ObservationTypeRepresentationCommentContextNeedsRefactoring() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
