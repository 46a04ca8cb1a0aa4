/*
 * Defines the bug type for filing a report in an external system, with a fixed ID and fixed names
 * passed up through the bug hierarchy.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeBug;

public class ObservationTypeRepresentationBugFiling extends
		AbstractSubjectiveObservationTypeRepresentationInvolvingBugs implements
		IMarkerSubjectiveObservationTypeBug {

	/**
	 * Resolves to "observer.subjective.bugs.filing" and changes if the inherited prefix is
	 * renamed.
	 */
	public static final String TYPE_ID = TYPE_ID_PREFIX+"filing";
	
	private static final String TYPE_FULLNAME = "Filing bug report in external system";
	private static final String TYPE_SHORTNAME = "Filing external bug report";
	
	public ObservationTypeRepresentationBugFiling() {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);		
	}

}
