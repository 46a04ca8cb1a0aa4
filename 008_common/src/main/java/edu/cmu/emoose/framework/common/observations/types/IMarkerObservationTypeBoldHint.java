package edu.cmu.emoose.framework.common.observations.types;

/**
 * / TODO: Allow for observations types in various channels (e.g., bold text in
 * eclipse, can be like hints). Consider multiple visualization types
 * 
 */
public interface IMarkerObservationTypeBoldHint extends
        IMarkerObservationTypeVisualizationHint {

}
