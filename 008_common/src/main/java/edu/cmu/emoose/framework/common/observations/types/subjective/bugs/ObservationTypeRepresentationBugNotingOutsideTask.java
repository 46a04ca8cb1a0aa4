/*
 * Defines the type for noting a bug unrelated to the current task. It carries the same two markers
 * as the general noting type and differs from it only in ID and names.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeBug;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;

public class ObservationTypeRepresentationBugNotingOutsideTask extends
		AbstractSubjectiveObservationTypeRepresentationInvolvingBugs implements
		IMarkerSubjectiveObservationTypeBug, IMarkerSubjectiveObservationTypeRelevantExternally {

	/**
	 * Resolves to "observer.subjective.bugs.noting.outsidetask", one segment below the general
	 * noting ID.
	 */
	public static final String TYPE_ID = TYPE_ID_PREFIX+"noting.outsidetask";
	
	private static final String TYPE_FULLNAME = "Noting bug unrelated to task";
	private static final String TYPE_SHORTNAME = "Unrelated bug";
	
	public ObservationTypeRepresentationBugNotingOutsideTask() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
