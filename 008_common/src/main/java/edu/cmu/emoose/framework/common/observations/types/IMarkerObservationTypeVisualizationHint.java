/*
 * Declares no methods and only extends IMarkerObservationType as a marker.
 */
package edu.cmu.emoose.framework.common.observations.types;

public interface IMarkerObservationTypeVisualizationHint extends
		IMarkerObservationType {
}
