/*
 * Groups the activity-commenting types under one superclass. It forwards its three strings
 * unchanged and adds nothing, so its only effect is its place in the type hierarchy.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities;

import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.AbstractSubjectiveObservationTypeRepresentationCommenting;

public class AbstractSubjectiveObservationTypeRepresentationCommentingOnActivities
		extends AbstractSubjectiveObservationTypeRepresentationCommenting {

	public AbstractSubjectiveObservationTypeRepresentationCommentingOnActivities(String id,
			String fullName, String shortName) {
		super(id, fullName, shortName);
	}

}
