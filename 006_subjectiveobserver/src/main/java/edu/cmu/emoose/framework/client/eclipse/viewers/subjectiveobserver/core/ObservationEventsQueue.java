package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class represents a FIFO queue for observation events.
 *
 */
public class ObservationEventsQueue {

	/**
	 * The observation events queue
	 */
	Queue<IObservationEvent> queueEvents;

	/**
	 * Constructor
	 */
	public ObservationEventsQueue() {
		// The queue is lock-free, but the methods below are synchronized as well, so the emptiness
		// check and the poll in dequeue happen as one step.
		queueEvents = new ConcurrentLinkedQueue<IObservationEvent>();

	}

	/**
	 * Enqueue an observation into the queue
	 * 
	 * @param newEvent
	 *          The new observation to enqueue
	 */
	public synchronized void enqueue(IObservationEvent newEvent) {
		queueEvents.add(newEvent);
	}

	/**
	 * Dequeue the first observation in the queue
	 * 
	 * @return The first observation in the queue (null if empty)
	 */
	public synchronized IObservationEvent dequeue() {
		// Returns null for an empty queue instead of throwing, so callers can poll in a loop until
		// null.
		if (queueEvents.isEmpty()) {
			return null;
		} else {
			IObservationEvent firstEvent = queueEvents.poll();
			return firstEvent;
		}
	}

	/**
	 * Checks if the queue is empty
	 * 
	 * @return Whether the queue is empty
	 */
	public synchronized boolean isEmpty() {
		return queueEvents.isEmpty();
	}
}
