/*
 * Defines the type for noting a bug within the current task. It mirrors the outside-task type with
 * the same markers, and only its ID and names differ.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeBug;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;

public class ObservationTypeRepresentationBugNotingWithinTask extends
		AbstractSubjectiveObservationTypeRepresentationInvolvingBugs implements
		IMarkerSubjectiveObservationTypeBug, IMarkerSubjectiveObservationTypeRelevantExternally {

	/**
	 * Resolves to "observer.subjective.bugs.noting.withintask". This ID and the outside-task ID
	 * share everything but the last segment.
	 */
	public static final String TYPE_ID = TYPE_ID_PREFIX+"noting.withintask";
	
	private static final String TYPE_FULLNAME = "Noting bug within task";
	private static final String TYPE_SHORTNAME = "Bug in task";
	
	public ObservationTypeRepresentationBugNotingWithinTask() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
