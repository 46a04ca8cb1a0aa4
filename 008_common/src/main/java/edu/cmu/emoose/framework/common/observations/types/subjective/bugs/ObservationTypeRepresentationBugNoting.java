/*
 * Defines the general bug-noting type. It is tagged with both the bug marker and the
 * externally-relevant marker, on top of the inherited bold hint.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeBug;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;

public class ObservationTypeRepresentationBugNoting extends
		AbstractSubjectiveObservationTypeRepresentationInvolvingBugs implements
		IMarkerSubjectiveObservationTypeBug, IMarkerSubjectiveObservationTypeRelevantExternally {

	/**
	 * Resolves to "observer.subjective.bugs.noting". The outside-task and within-task types extend
	 * this ID with one more segment.
	 */
	public static final String TYPE_ID = TYPE_ID_PREFIX+"noting";
	
	private static final String TYPE_FULLNAME = "Noting general bug";
	private static final String TYPE_SHORTNAME = "General Bug";
	
	public ObservationTypeRepresentationBugNoting() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
