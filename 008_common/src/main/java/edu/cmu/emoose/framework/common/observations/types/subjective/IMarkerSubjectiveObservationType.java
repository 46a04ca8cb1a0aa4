package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationType;

/**
 * Common marker for subjective marker types; it declares no methods itself.
 */
public interface IMarkerSubjectiveObservationType extends IMarkerObservationType {

}
