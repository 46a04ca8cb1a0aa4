/*
 * Intermediate base for bug-related subjective observation types. It adds the shared ID prefix and
 * the bold-hint marker, and otherwise forwards the ID and both names unchanged to the commenting
 * base.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.bugs;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.AbstractSubjectiveObservationTypeRepresentationCommenting;

public class AbstractSubjectiveObservationTypeRepresentationInvolvingBugs
		extends AbstractSubjectiveObservationTypeRepresentationCommenting implements
		IMarkerObservationTypeBoldHint {

	/**
	 * Subclasses append a suffix to this prefix. For example, "filing" gives
	 * "observer.subjective.bugs.filing", so changing this prefix changes the ID of every bug type
	 * built from it.
	 */
	public static final String TYPE_ID_PREFIX = "observer.subjective.bugs.";
	
	public AbstractSubjectiveObservationTypeRepresentationInvolvingBugs(String id,
			String fullName, String shortName) {
		super(id, fullName, shortName);
	}

}
