/*
 * Empty marker extending IMarkerSubjectiveObservationType; it adds no methods.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective;

public interface IMarkerSubjectiveObservationTypeTodo extends IMarkerSubjectiveObservationType {

}
