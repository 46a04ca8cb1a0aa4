/*
 * Groups the context-commenting types under one superclass. It forwards its three strings to the
 * commenting base and adds no state, so it only shapes the type hierarchy.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context;

import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.AbstractSubjectiveObservationTypeRepresentationCommenting;

public class AbstractSubjectiveObservationTypeRepresentationCommentingOnContext
		extends AbstractSubjectiveObservationTypeRepresentationCommenting{

	public AbstractSubjectiveObservationTypeRepresentationCommentingOnContext(
			String id, String fullName, String shortName) {
		super(id, fullName, shortName);
	}

}
