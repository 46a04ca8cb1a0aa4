package edu.cmu.emoose.framework.common.observations.types.subjective;

/**
 * Marker interface with no methods or supertype.
 */
public interface IMarkerObservationTypeHighLevelTask {

    // Event types in this marker event need first to be disambiguated in more specific types (i.e. in a task create, complete, cancel )
	
}
