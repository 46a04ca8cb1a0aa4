/*
 * Shared base for commenting observation types. It forwards the ID, full name and short name to
 * the general subjective type base without adding state or behavior.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationTypeRepresentation;

public class AbstractSubjectiveObservationTypeRepresentationCommenting
		extends AbstractSubjectiveObservationTypeRepresentation {

	public AbstractSubjectiveObservationTypeRepresentationCommenting(String id,
			String fullName, String shortName) {
		super(id, fullName, shortName);
	}

}
