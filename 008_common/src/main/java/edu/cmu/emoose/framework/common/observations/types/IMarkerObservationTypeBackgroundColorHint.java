package edu.cmu.emoose.framework.common.observations.types;

/**
 * Indicates that observations of this type should be displayed with a background color hint
 */
public interface IMarkerObservationTypeBackgroundColorHint extends IMarkerObservationTypeVisualizationHint
{
	// No methods necessary. Used as a marker
}
