package edu.cmu.emoose.framework.common.observations.types.subjective;

/**
 * Marker interface with no methods or supertype.
 */
public interface IMarkerSubjectiveObservationTypeRelevantExternally {

    // Cannot be hidden in preference pane
    // (but visibility can still be swiched off client-side, e.g., in specific
    // folders)

}
