package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core;

/**
 * The core class managing most aspects of the subjective observation mechanism
 * and functionality.
 *
 */
public class SubjectiveObserverManager {

	/**
	 * The queue of observation events
	 */
	private ObservationEventsQueue observationsQueue;

	/**
	 * Null until a creator is registered, so callers of the getter must handle null.
	 */
	IAlternateSubjectiveObservationCreatorViaCode alternateSubjectiveObservationCreatorViaCode = null;

	/**
	 * Initialize the subjective observer manager
	 */
	public void initialize() {
		// Forces the queue to exist before any producer asks for it.
		getObservationsQueue();
	}

	/**
	 * Get the queue of observation events
	 * 
	 * @return The queue of observation events
	 */
	public ObservationEventsQueue getObservationsQueue() {
		// Lazy creation is unsynchronized, so two threads racing here could each build a queue.
		if (observationsQueue == null) {
			observationsQueue = new ObservationEventsQueue();
			new ObservationEventsSenderJob(observationsQueue).schedule();
		}

		return observationsQueue;
	}

	/**
	 * The instance of the subjective observer manager
	 */
	private static SubjectiveObserverManager instance;

	/**
	 * Get the instance of the SubjectiveObserverManager class
	 * 
	 * @return The instance of the class
	 */
	public static SubjectiveObserverManager getInstance() {
		// The singleton is created without locking, so concurrent first calls may create more than
		// one manager and queue.
		if (instance == null) {
			instance = new SubjectiveObserverManager();
			instance.initialize();
		}

		return instance;
	}
	
	public IAlternateSubjectiveObservationCreatorViaCode getAlternateSubjectiveObservationCreatorViaCode() {
		return alternateSubjectiveObservationCreatorViaCode;
	}

	public void setAlternateSubjectiveObservationCreatorViaCode(
			IAlternateSubjectiveObservationCreatorViaCode alternateObservationCreator) {
		this.alternateSubjectiveObservationCreatorViaCode = alternateObservationCreator;
	}

	
}
