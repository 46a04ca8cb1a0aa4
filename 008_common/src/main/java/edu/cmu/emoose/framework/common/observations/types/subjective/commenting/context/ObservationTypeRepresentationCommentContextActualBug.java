package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationCommentContextActualBug extends
		AbstractSubjectiveObservationTypeRepresentationCommentingOnContext implements IMarkerSubjectiveObservationTypeTodo {

	/**
	 * The id uses the "context" segment.
	 */
	public static final String TYPE_ID = "observer.subjective.commenting.context.bug";
	
	private static final String TYPE_FULLNAME = "Bug in context";
	private static final String TYPE_SHORTNAME = "Bug";
	
	public ObservationTypeRepresentationCommentContextActualBug() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
