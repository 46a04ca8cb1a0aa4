/*
 * Holds parsed observation events and event markings in two separate Vectors. The envelope parser
 * fills them in document order through addEvent and addMarking. The getters return the live
 * Vectors, so changes made through them alter this collection.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

import java.util.Collection;
import java.util.Vector;

public class ObservationEventsCollection {
	private Vector<IObservationEvent> events = null;
	private Vector<IObservationEventMarking> markings = null;
	//*****************************************************************************************************************
	public ObservationEventsCollection() {
		events = new Vector<IObservationEvent>();
		markings = new Vector<IObservationEventMarking>();
	}
	//*****************************************************************************************************************
	public void addEvent(IObservationEvent _toAdd){
		// Vector accepts null and duplicates, so neither is rejected here.
		this.events.add(_toAdd);
	}
	//*****************************************************************************************************************
	public void addMarking(IObservationEventMarking _toAdd){
		this.markings.add(_toAdd);
	}
	//*****************************************************************************************************************
	public Collection<IObservationEvent> getEventsCollection(){
		return this.events;
	}
	//*****************************************************************************************************************
	public Collection<IObservationEventMarking> getMarkingsCollection(){
		return this.markings;
	}	
}
