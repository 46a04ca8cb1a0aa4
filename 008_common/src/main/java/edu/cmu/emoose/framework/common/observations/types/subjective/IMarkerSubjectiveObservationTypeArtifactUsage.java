/*
 * Combines the subjective marker type with the externally relevant marker; declares no methods.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective;

public interface IMarkerSubjectiveObservationTypeArtifactUsage extends
        IMarkerSubjectiveObservationType,
        IMarkerSubjectiveObservationTypeRelevantExternally {

}
