package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;

/**
 * Picks up the bold visualization hint instead of the subjective marker interface.
 */
public interface IMarkerSubjectiveObservationTypeCriticalKnowledge extends
        IMarkerObservationTypeBoldHint {

}
