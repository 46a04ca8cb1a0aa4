package edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel;

import edu.cmu.emoose.framework.client.eclipse.common.model.JavaResourceAndEntityAlias;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.aliasing.AliasUpdateRecord;

import java.util.Collection;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

/**
 * Represents a list model for observations.
 * 
 */
public interface IObservationsModel {

	/**
	 * The result of attempting to add an observation to a model.
	 * 
	 */
	public enum ObservationAdditionResult {
		/**
		 * Each FILTERED_* value mirrors the REJECT_* value of ObservationFilterResult with the
		 * same suffix, so keep the two enums in step when adding a reason.
		 */
		SUCCESS,
		ERROR,
		FILTERED_DUPLICATE,
		FILTERED_TYPE,
		FILTERED_USERNAME,
		FILTERED_RECORDINGTAG
	}

	/**
	 * The result of filtering an observation.
	 * 
	 */
	public enum ObservationFilterResult {
		/**
		 * ACCEPT is the only value that lets an observation into the model; every other value
		 * names the filter that refused it.
		 */
		ACCEPT,
		REJECT_DUPLICATE,
		REJECT_TYPE,
		REJECT_USERNAME,
		REJECT_RECORDINGTAG
	}

	/** BEGIN observations list retrieval. **/

	public Vector<IObservation> getAllObservations();

	public Vector<IObservation> getAllSubjectiveObservations();

	public Set<String> getAllRecordingTags();

	public Vector<IObservation> getAllObservationsForRecordingTag(String recordingTag);

	public Vector<IObservation> getAllObservationsForUserId(String userId);

	/** END observations list retrieval. **/

	/** BEGIN observations list modification. **/

	public ObservationAdditionResult attemptAddObservation(IObservation observationToAdd, IObservationEvent originalObservationEvent);

	/**
	 * The two flags let a caller skip the duplicate and type checks, leaving only the username and
	 * recording tag filters in force.
	 */
	public ObservationAdditionResult attemptAddObservation(IObservation observationToAdd, IObservationEvent originalObservationEvent,
			boolean shouldCheckDuplicate, boolean shouldCheckType);

	public AliasUpdateRecord<JavaResourceAndEntityAlias> handlePossibleRenames(
			IObservation observationToAnalyze, IObservationEvent originEvent);

	/**
	 * modelIsLocked tells the implementation whether the caller already holds the model lock taken
	 * by lock().
	 */
	public boolean retroactivelyChangeObservationResourceAndEntity(
			JavaResourceAndEntityAlias oldResourceAndEntity,
			JavaResourceAndEntityAlias newResourceAndEntity, boolean modelIsLocked);

	public void changeObservation(IObservation replacementObservation);

	public void removeChangeListener(IObservationsModelListener listener);

	public void addChangeListener(IObservationsModelListener listener);

	public Queue<IObservation> getIncomingObservationsQueue();

	public void setIncomingObservationsQueue(
			Queue<IObservation> incomingObservationsQueue);

	/**
	 * Observations placed here are queued for later processing rather than added to the list at
	 * once.
	 */
	public void addToIncomingbservationsQueue(IObservation observation);

	/** END observations list modification. **/

	/** BEGIN filtering and locking. **/

	public boolean isIncomingbservationsQueueEmpty();

	public void setAssociatedUserName(String associatedUserId);

	public String getAssociatedRecordingTag();

	public void setAssociatedRecordingTag(String recordingSessionTag);

	public Set<Long> getLocalHighlightedObservationIdentifiers();

	public void setLocalHighlightedObservationIdentifiers(
			Set<Long> localHighlightedObservationIdentifiers);

	/** END filtering and locking. **/

	/** BEGIN mass transaction facility. **/

	/**
	 * Starts a mass transaction. While the mass transaction is in progress, clients who use the model must assume that
	 * the complete set of observations can change at any time. Phrased differently, while a mass transaction is in
	 * progress, clients must not save references to observations from the list because by the time the transaction is
	 * over the obervations may be replaced with others (the IObservation instances may not hold enough information to
	 * uniquely identify them -- unless they have an associated observation event, in which case that can be used for
	 * comparison).
	 * 
	 */
	public void beginBatchTransaction();

	/**
	 * Must pair with beginBatchTransaction; listeners get onObservationListBatchTransactionEnd and
	 * may then rebuild any state that held observation references.
	 */
	public void endBatchTransaction();

	/** END mass transaction facility. **/

	public IObservation getObservationForEventId(long eventId);

	/**
	 * Addresses a potential condition when listeners are listening to add, change or remove events on a collection.
	 * Attempting to change the observation may cause the removal of the original observation and introduction of a new
	 * one. Depending on the implementation details for listeners this may or may not cause a failure, so in order to
	 * encapsulate this behavior and its fix (a modification of a batch transaction) a specialized method performing an
	 * operation on it is included in the interface.
	 * 
	 */
	public boolean attemptUpdateObservation(IObservation originalObservation,
			IObservation replacementObservation);

	public boolean isFilterByUsername();

	public void setFilterByUsername(boolean shouldFilterByUsername);

	public boolean isFilterByRecordingTag();

	public void setFilterByRecordingTag(boolean shouldFilterByTag);

	public boolean isFinishedInitialLoad();

	public boolean isInitialObservationLoadComplete();

	public void setInitialObservationLoadComplete(boolean initialObservationLoadComplete);

	/** Methods used for concurrency **/
	public void lock();

	public void unlock();

	public Set<Long> getLocallyHighlightedObservationIdentifiers();

	public int countAllObservations();

	public int countAllObjectiveObservations();

	public int countAllSubjectiveObservations();

	/**
	 * shouldUpdateListeners set to false removes the observation without calling
	 * onObservationRemoved on the listeners.
	 */
	public boolean attemptRemoveObservation(IObservation observation,
			boolean shouldUpdateListeners);

	public boolean isEmpty();

	public boolean hasSubjectiveObservations();

	public IObservationsMarkingModel getObservationsMakingModel();

	public Collection<IObservationsModelListener> getChangeListeners();

}
