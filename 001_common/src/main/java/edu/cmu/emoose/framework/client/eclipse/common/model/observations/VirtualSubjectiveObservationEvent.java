/*
 * Specializes the common observation event for virtual subjective observations; it only passes the
 * classification to the ObservationEvent constructor and adds no behavior. The class is
 * package-private, so only code in this package can create it.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent;

/**
 * 
 * A specialized form of an edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent
 * for virtual subjective observations.
 *
 */
class VirtualSubjectiveObservationEvent extends ObservationEvent {

	public VirtualSubjectiveObservationEvent(IObservationEvent.ObservationEventClassification classification) {
		super(classification);
	}

}
