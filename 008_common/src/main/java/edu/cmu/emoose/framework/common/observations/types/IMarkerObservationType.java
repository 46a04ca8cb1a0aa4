package edu.cmu.emoose.framework.common.observations.types;

/**
 * All types that are utilized for observations should extend this interface
 */
public interface IMarkerObservationType
{
	// No methods necessary. Used as a marker
}
