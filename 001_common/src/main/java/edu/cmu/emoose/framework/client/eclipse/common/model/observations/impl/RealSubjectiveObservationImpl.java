/*
 * Concrete real subjective observation; all of its state and behavior come from ObservationImpl
 * through SubjectiveObservationImpl.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IRealSubjectiveObservation;

public class RealSubjectiveObservationImpl extends SubjectiveObservationImpl implements IRealSubjectiveObservation {

}
