package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.creation;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationMechanismObjectsFactory;

public class ObservationCreationUtilities {
	
	
	/**
	 * Create a new subjective observation and enqueue it
	 * 	 
	 * @param newType
	 *          New type id for the new observation
	 * @param messageText
	 *          Message text for the new observation
	 * @param dependencyReason specifies why the dependency relationship exists
	 * @param dependedEventId specifies which observation was the 'parent' of this observation
	 * @param timestamp The firing and last activity timestamp of the new observation
	 * @param associatedRecordingTag which one of the various recordings that a single user can have does this observation belong to
	 * @param associatedUserName the user the observation belongs to
	 */
	static public void createNewObservation(String newType, String messageText, String dependencyReason, long dependedEventId, long timestamp, String associatedRecordingTag, String associatedUserName) {
		// Create the event; the dependency parameters refer to the depended observation
		IObservationEvent newEvent = ObservationMechanismObjectsFactory.createObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
		// Sets the classification the factory was already given, so the event is ORIGINAL even if
		// the factory left it unset.
		newEvent.setClassification(IObservationEvent.ObservationEventClassification.ORIGINAL);

		
		// Type information
		newEvent.setTypeId(newType);
		// The dependency parameters link the new event to its parent by id and record why the link
		// exists.
		newEvent.setParameter("Observations.Dependency.ObservationId", dependedEventId);
		newEvent.setParameter("Observations.Dependency.Reason", dependencyReason);

		newEvent.setFiringTimestamp(timestamp);
		// Firing and last-activity times are both the given timestamp, so a new observation starts
		// with no activity after it fires.
		newEvent.setLastActivityTimestamp(timestamp);
		
		// Message text
		newEvent.setMessageText(messageText);
		// Always filed as "SubjectiveObserver", which matches the default observer id in
		// SubjectiveObservationEventsFactory.
		newEvent.setFilingObserverId("SubjectiveObserver");
		newEvent.setAssociatedRecordingTag(associatedRecordingTag);
		newEvent.setAssociatedUserName(associatedUserName);
		// Enqueued on the shared manager's queue, which creates the manager on first use.
		ObservationEventsQueue queue = SubjectiveObserverManager.getInstance().getObservationsQueue();
		queue.enqueue(newEvent);
	}

	/**
	 * Create a new subjective observation with a type that was given as
	 * parameter, and enqueue it. The observation message text and parameters
	 * are copied from the given observation descriptor.
	 * 
	 * @param descriptor
	 *          The descriptor of the observation from which we will take the
	 *          relevant text and parameters
	 * @param newType
	 *          The type of the new observation
	 */
	public static void createNewStartObservationEventBasedOnReminderEvent(IObservation descriptor, String newType,
			String startReminderdependencyReason, long startReminderTimestamp) {
		IObservationEvent descriptorEvent = descriptor.getAssociatedObservationEvent();
		IObservationEvent newEvent = ObservationMechanismObjectsFactory.createObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
		// The descriptor's id is saved before the copy so that the new event can point back to it
		// as its dependency.
		Long descOriginalUniqueId = descriptorEvent.getUniqueId();
		// The freshly generated id is saved because copyIntoNewInstance overwrites it with the
		// descriptor's id.
		Long newUniqueId = newEvent.getUniqueId();
		
		// Copy all relevant parameters
		descriptorEvent.copyIntoNewInstance(newEvent);
		// Copying overwrites the unique id, so restore the saved one
		newEvent.setUniqueId(newUniqueId);
		// Reset after the copy, which may have brought over the descriptor's classification.
		newEvent.setClassification(IObservationEvent.ObservationEventClassification.ORIGINAL);
		// Type information
		newEvent.setTypeId(newType);
		newEvent.setParameter("Observations.Dependency.ObservationId", descOriginalUniqueId);
		newEvent.setParameter("Observations.Dependency.Reason", startReminderdependencyReason);

		// The reminder timestamp replaces the times copied from the descriptor.
		newEvent.setFiringTimestamp(startReminderTimestamp);
		newEvent.setLastActivityTimestamp(startReminderTimestamp);

		ObservationEventsQueue queue = SubjectiveObserverManager.getInstance().getObservationsQueue();
		queue.enqueue(newEvent);
	}
}
