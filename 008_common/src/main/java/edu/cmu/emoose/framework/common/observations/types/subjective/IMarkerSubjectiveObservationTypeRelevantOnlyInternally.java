/*
 * Empty marker interface with no methods and no parent interface.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective;

public interface IMarkerSubjectiveObservationTypeRelevantOnlyInternally {

}
