/*
 * Declares a public class with no fields or methods.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

public class ObservationEventProducersManager {
}
