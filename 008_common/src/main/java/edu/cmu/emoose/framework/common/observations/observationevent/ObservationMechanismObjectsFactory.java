/*
 * Creates observation events and markings through the impl classes and gives each new event a
 * fresh id from ObservationEvent.generateNewUniqueId. It also converts a stored classification int
 * back to its enum by comparing the int with each constant's ordinal. Callers get interface types
 * and never refer to the impl classes directly.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEventMarking;

public class ObservationMechanismObjectsFactory {
	public static IObservationEvent createObservationEvent(IObservationEvent.ObservationEventClassification clasification){
		IObservationEvent newOne = new ObservationEvent(clasification);
		newOne.setUniqueId(generateNewObservationEventUniqueId());
		return newOne;	
	}
	//*****************************************************************************************************************
	public static IObservationEvent createObservationEvent(IObservationEvent.ObservationEventClassification clasification, long remoteServicePort, long sessionId){
		// Builds the event through the one-argument overload, which already assigns an id, then
		// sets a second freshly generated id over it.
		IObservationEvent newOne = createObservationEvent(clasification);
		newOne.setUniqueId(generateNewObservationEventUniqueId());
		return newOne;				
	}
	//*****************************************************************************************************************
	public static long generateNewObservationEventUniqueId(){
		return ObservationEvent.generateNewUniqueId();
	}
	
	//*****************************************************************************************************************
	public static IObservationEvent.ObservationEventClassification getClassificationFromInt(int classificationInt){
		// Matches by ordinal, so 0 gives ORIGINAL, 1 gives UPDATE and 2 gives RETRACTION. Any
		// other value, such as 5 or -1, throws a RuntimeException rather than returning null.
		if(classificationInt == IObservationEvent.ObservationEventClassification.ORIGINAL.ordinal())
			return IObservationEvent.ObservationEventClassification.ORIGINAL;
		else if(classificationInt == IObservationEvent.ObservationEventClassification.RETRACTION.ordinal())
			return IObservationEvent.ObservationEventClassification.RETRACTION;
		else if(classificationInt == IObservationEvent.ObservationEventClassification.UPDATE.ordinal())
			return IObservationEvent.ObservationEventClassification.UPDATE;
		else
			throw new RuntimeException("Invalid classification value: " + classificationInt);
	}
	
	//*****************************************************************************************************************	
	public static IObservationEventMarking createObservationEventMarking(){
		// Markings get no id here; they refer to an event through the event's unique id.
		return ObservationEventMarking.create();
	}
}
