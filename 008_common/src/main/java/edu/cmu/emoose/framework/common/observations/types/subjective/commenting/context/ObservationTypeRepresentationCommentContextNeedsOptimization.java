package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationCommentContextNeedsOptimization extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeTodo {

	/**
	 * The ID ends in "optimize", a shorter form than the class name, so compare against this
	 * constant.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.optimize";
	
	private static final String TYPE_FULLNAME = "Needed optimization in context";
	private static final String TYPE_SHORTNAME = "Needs optimization";
	
	public ObservationTypeRepresentationCommentContextNeedsOptimization() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
