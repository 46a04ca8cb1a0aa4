/*
 * Subjective observation base that adds nothing to ObservationImpl, so isEditingObservation stays
 * false.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;

public class SubjectiveObservationImpl extends ObservationImpl implements ISubjectiveObservation {

}
