/*
 * Concrete virtual subjective observation inheriting all behavior from SubjectiveObservationImpl.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl;

public class VirtualSubjectiveObservationImpl extends SubjectiveObservationImpl {

}
