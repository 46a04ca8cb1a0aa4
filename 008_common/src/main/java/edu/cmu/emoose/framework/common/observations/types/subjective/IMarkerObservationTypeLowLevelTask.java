package edu.cmu.emoose.framework.common.observations.types.subjective;

/**
 * Marker interface with no methods or supertype.
 */
public interface IMarkerObservationTypeLowLevelTask {

    // Event types in this marker event only need to be disambiguated for the specifics of variable data
	
}
