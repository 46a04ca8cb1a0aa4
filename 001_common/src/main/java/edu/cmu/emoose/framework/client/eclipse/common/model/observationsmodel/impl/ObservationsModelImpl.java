/*
 * Stores a client's observations in an objective list and a subjective list, with a map from each
 * original event's unique id to its observation, all guarded by one reentrant lock. New
 * observations pass a filter (duplicate id, user name, recording tag, ignored type) before being
 * stored, announced to listeners and, for the current user's subjective observations, counted in a
 * type usage bucket. Method or field rename observations yield an alias record which, once the
 * aliasing manager accepts it, rewrites the entity and resource ids of stored observations that
 * match. Queries return copies built under the lock, and removal can also clear markings held by
 * the marking model built in the constructor.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.impl;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.JavaAliasingManager;
import edu.cmu.emoose.framework.client.eclipse.common.model.JavaResourceAndEntityAlias;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.impl.ObservationsMarkingModelImpl;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IEclipseObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.aliasing.AliasUpdateRecord;
import edu.cmu.emoose.framework.common.utils.collections.impl.ArrayBasedSet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class ObservationsModelImpl implements IObservationsModel {

	/**
	 * 
	 * Keep the observations lists private so access needs to go through our
	 * accessor methods, ensuring synchronization
	 * 
	 */
	private Vector<IObservation> objectiveObservations = null;
	/**
	 * Both lists are created in the constructor and only replaced there, so the null checks
	 * elsewhere never see null after construction.
	 */
	private Vector<IObservation> subjectiveObservations = null;

	/**
	 * Iterated by the announce methods and the batch methods; getChangeListeners hands out this
	 * same set, so changes made through it affect later notifications.
	 */
	private Set<IObservationsModelListener> changeListeners = new ArrayBasedSet<IObservationsModelListener>();

	/**
	 * A map from a given original observation event's unique id to the
	 * associated observation
	 */
	private Map<Long, IObservation> mapObservationEventIdToObservation;

	/**
	 * User-specified list of observations to highlight in general (local
	 * client)
	 */
	private Set<Long> localHighlightedObservationIdentifiers;

	/**
	 * The two names below are what the filter compares against, and both are also stamped into
	 * alias records built in handlePossibleRenames.
	 */
	private String associatedUserName;
	private String associatedRecordingTag;
	/**
	 * Used as the filter switches by the two-argument attemptAddObservation, read at the time of
	 * each call.
	 */
	private boolean filterByUsername;
	private boolean filterByRecordingTag;

	/**
	 * Starts false and changes only through setInitialObservationLoadComplete;
	 * isFinishedInitialLoad reports the same value.
	 */
	private boolean initialObservationLoadComplete;

	public ObservationsModelImpl() {
		objectiveObservations = new Vector<IObservation>();
		subjectiveObservations = new Vector<IObservation>();

		mapObservationEventIdToObservation = new TreeMap<Long, IObservation>();

		localHighlightedObservationIdentifiers = new HashSet<Long>();

		// The lock is created before the marking model is handed this model, so the model is fully
		// set up when it receives the reference.
		observationsListLock = new ReentrantLock();

		initialObservationLoadComplete = false;

		// removeObservation calls into this marking model while still holding the list lock.
		observationsMarkingModel = new ObservationsMarkingModelImpl(this);
	}

	/**
	 * Stays null until setIncomingObservationsQueue is called; addToIncomingbservationsQueue and
	 * isIncomingbservationsQueueEmpty dereference it, so the queue must be set before either is
	 * used.
	 */
	Queue<IObservation> incomingObservationsQueue = null;

	/**
	 * Reentrant so a thread already holding it, through lock() or attemptUpdateObservation, can
	 * call methods that lock it again, such as removeObservation or the query methods.
	 */
	protected ReentrantLock observationsListLock;

	/**
	 * 
	 * Returns a copy of all observations, objective observations first,
	 * followed by subjective ones. Returns null on failure.
	 */
	@Override
	public Vector<IObservation> getAllObservations() {
		Vector<IObservation> results = new Vector<IObservation>();

		try {
			observationsListLock.lock();

			// The copy is taken under the lock, so callers can iterate it while other threads add
			// or remove observations; retroactivelyChangeObservationResourceAndEntity relies on
			// this.
			results.addAll(objectiveObservations);
			results.addAll(subjectiveObservations);
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			results = null;
		} finally {
			observationsListLock.unlock();
		}

		return results;
	}

	/**
	 * 
	 * Returns a copy of the subjective observations. Returns null on failure.
	 */
	@Override
	public Vector<IObservation> getAllSubjectiveObservations() {
		Vector<IObservation> results = new Vector<IObservation>();
		try {

			observationsListLock.lock();

			// Objective observations are left out; getAllObservations is the variant that includes
			// them.
			results.addAll(subjectiveObservations);
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			results = null;
		} finally {
			observationsListLock.unlock();
		}
		return results;
	}

	/**
	 * Returns set of distinct recording tags
	 */
	@Override
	public Set<String> getAllRecordingTags() {
		Set<String> tags = new HashSet<String>();
		Vector<IObservation> results = new Vector<IObservation>();
		try {

			observationsListLock.lock();
			// Only the tags are gathered, so the returned set holds each distinct value once
			// however many observations share it.
			for (IObservation o : subjectiveObservations) {
				tags.add(o.getAssociatedObservationEvent()
						.getAssociatedRecordingTag());
			}
			for (IObservation o: objectiveObservations) {
				tags.add(o.getAssociatedObservationEvent()
						.getAssociatedRecordingTag());
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		} finally {
			observationsListLock.unlock();
		}
		// Unlike the other queries, an exception here yields the tags collected so far, not null.
		return tags;
	}

	/**
	 * 
	 * Returns a copy of all observations with the given recording tag
	 */
	@Override
	public Vector<IObservation> getAllObservationsForRecordingTag(
			String recordingTag) {
		Vector<IObservation> results = new Vector<IObservation>();
		try {

			observationsListLock.lock();
			// An observation whose tag is null never matches, and a null argument matches nothing,
			// since a non-null tag never equals null; so passing null returns an empty vector.
			// Subjective matches come before objective ones in the result.
			for (IObservation o : subjectiveObservations) {
				if (o.getAssociatedObservationEvent()
						.getAssociatedRecordingTag() != null
						&& o.getAssociatedObservationEvent()
						.getAssociatedRecordingTag().equals(recordingTag)) {
					results.add(o);
				}
			}

			for (IObservation o : objectiveObservations) {
				if (o.getAssociatedObservationEvent()
						.getAssociatedRecordingTag() != null
						&& o.getAssociatedObservationEvent()
						.getAssociatedRecordingTag().equals(recordingTag)) {
					results.add(o);
				}
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			results = null;
		} finally {
			observationsListLock.unlock();
		}

		return results;
	}

	/**
	 * 
	 * Returns a copy of all observations filed by the specified user name
	 */
	@Override
	public Vector<IObservation> getAllObservationsForUserId(String userId) {
		Vector<IObservation> results = new Vector<IObservation>();
		try {

			observationsListLock.lock();

			// Same matching rule as the recording tag query: null user names on either side never
			// match, and subjective matches are listed first.
			for (IObservation o : subjectiveObservations) {
				if (o.getAssociatedObservationEvent().getAssociatedUserName() != null
						&& o.getAssociatedObservationEvent().getAssociatedUserName()
						.equals(userId)) {
					results.add(o);
				}
			}

			for (IObservation o : objectiveObservations) {
				if (o.getAssociatedObservationEvent().getAssociatedUserName() != null
						&& o.getAssociatedObservationEvent().getAssociatedUserName()
						.equals(userId)) {
					results.add(o);
				}
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			results = null;
		} finally {
			observationsListLock.unlock();
		}
		return results;
	}

	@Override
	public ObservationAdditionResult attemptAddObservation(
			IObservation newObservation,
			IObservationEvent originalObservationEvent) {

		/**
		 * 
		 * Use the model's current filter settings
		 */

		return attemptAddObservation(newObservation, originalObservationEvent,
				this.filterByRecordingTag, this.filterByUsername);
	}

	@Override
	public ObservationAdditionResult attemptAddObservation(
			IObservation newObservation,
			IObservationEvent originalObservationEvent,
			boolean apppyFilterByRecordingTag, boolean applyFilterByUserName) {

		/**
		 * 
		 * Apply the observation acceptance filter
		 */

		ObservationFilterResult filterResult = applyObservationFilter(
				newObservation, originalObservationEvent,
				apppyFilterByRecordingTag, applyFilterByUserName);
		// Each rejection reason that applyObservationFilter can return maps to the FILTERED_
		// result of the same kind, and nothing is stored or announced.
		if (!filterResult.equals(ObservationFilterResult.ACCEPT)) {
			EMooseConsoleLog.log("Avoided adding observation "
					+ newObservation + " because of reason " + filterResult);

			if (filterResult.equals(ObservationFilterResult.REJECT_DUPLICATE)) {
				return ObservationAdditionResult.FILTERED_DUPLICATE;
			} else if (filterResult.equals(ObservationFilterResult.REJECT_TYPE)) {
				return ObservationAdditionResult.FILTERED_TYPE;
			} else if (filterResult
					.equals(ObservationFilterResult.REJECT_USERNAME)) {
				return ObservationAdditionResult.FILTERED_USERNAME;
			} else if (filterResult
					.equals(ObservationFilterResult.REJECT_RECORDINGTAG)) {
				return ObservationAdditionResult.FILTERED_RECORDINGTAG;
			}
		}

		/**
		 * 
		 * Make sure this observation doesn't duplicate the id of an
		 * already-added observation. Perform this check using the original
		 * observation event's id.
		 */
		Long originalUniqueId = originalObservationEvent.getUniqueId();
		// Returns the same FILTERED_DUPLICATE as the filter's duplicate check, keyed by the
		// original event's unique id rather than by the observation.
		if (this.mapObservationEventIdToObservation
				.containsKey(originalUniqueId)) {
			EMooseConsoleLog
					.log("Avoided adding observation "
							+ newObservation
							+ " because its id is duplicate");
			return ObservationAdditionResult.FILTERED_DUPLICATE;
		}

		try {
			observationsListLock.lock();

			// Subjective is tested first, so an object implementing both interfaces lands in the
			// subjective list; the map entry is written only after the list add succeeds.
			if (newObservation instanceof ISubjectiveObservation) {
				subjectiveObservations.add(newObservation);
			} else if (newObservation instanceof IObjectiveObservation) {
				objectiveObservations.add(newObservation);
			} else {
				throw new RuntimeException("Unhandled observation type "
						+ newObservation);
			}

			this.mapObservationEventIdToObservation.put(originalUniqueId,
					newObservation);

		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		} finally {
			observationsListLock.unlock();
		}

		// Listeners are notified after the lock has been released, so a listener on another thread
		// that queries the model is not blocked by this addition.
		announceObservationAdded(newObservation);

		/**
		 * 
		 * Increment the type usage count for subjective observations filed by
		 * the current user
		 */
		if (CentralObservationConstants
				.isProducerAnySubjectiveObserver(newObservation
						.getAssociatedObservationEvent().getFilingObserverId())) {

			// Only observations filed by a subjective observer whose event user name equals the
			// current user bump the bucket for their type id; for example an observation of the
			// same type from another user leaves the count unchanged.
			String myUserName = ObservationsClientCommon.getCurrentUserName();
			if (!newObservation.getAssociatedObservationEvent()
					.getAssociatedUserName().equals(myUserName)) {
				// Other users' observations are not counted
			} else {
				String typeId = newObservation.getTypeId();
				ObservationTypeRepresentationsManager typeManager = ObservationTypeRepresentationsManager
						.getInstance();
				typeManager.getBucketCollectionOfTypeUsage()
						.incrementBucket(typeId);
			}
		}
		return ObservationAdditionResult.SUCCESS;
	}

	/**
	 * 
	 * If the observation is a method or field rename, records the alias with
	 * the aliasing manager and retroactively updates the resource and entity
	 * ids of the existing observations.
	 * 
	 * @param newObservation
	 * @param observationEvent
	 * @return the alias record, or null if this is not a rename or the record
	 *         was rejected
	 */
	@Override
	public AliasUpdateRecord<JavaResourceAndEntityAlias> handlePossibleRenames(
			IObservation newObservation, IObservationEvent observationEvent) {

		/**
		 * 
		 * Detect known events that flag renames
		 */

		if (newObservation
				.getTypeId()
				.equals("objectiveobservation.javawindow.editing.rename.method")
				|| newObservation
						.getTypeId()
						.equals("objectiveobservation.javawindow.editing.rename.field")) {

			IEclipseObjectiveObservation observation = (IEclipseObjectiveObservation) newObservation;

			// Old and new entity ids come from the event parameters, while the resource id comes
			// from the observation, so both aliases share the same resource and differ only in
			// entity.
			String originalEntityId = (String) observationEvent
					.getParameters("entity.old.id");
			String newEntityId = (String) observationEvent
					.getParameters("entity.new.id");

			String resourceId = newObservation.getResourceId();
			String entityId = newObservation.getEntityId();

			assert (entityId == newEntityId);

			JavaResourceAndEntityAlias originalAlias = new JavaResourceAndEntityAlias(
					resourceId, originalEntityId);
			JavaResourceAndEntityAlias newAlias = new JavaResourceAndEntityAlias(
					resourceId, newEntityId);

			// The record carries the event's firing time and the local processing time, plus this
			// model's recording tag and user name.
			AliasUpdateRecord<JavaResourceAndEntityAlias> record = new AliasUpdateRecord<JavaResourceAndEntityAlias>(
					originalAlias, newAlias,
					observationEvent.getFiringTimestamp(),
					System.currentTimeMillis(),
					AliasUpdateRecord.AliasUpdateType.RENAME,
					AliasUpdateRecord.AliasUpdateAgent.OBSERVATION,
					associatedRecordingTag, associatedUserName);

			/**
			 * 
			 * Inform the asset aliasing model. If we don't suceed the rename is
			 * rejected.
			 */
			boolean added = JavaAliasingManager.getInstance()
					.attemptAddAliasRecord(record);
			// A rejected record leaves every stored observation untouched, and the caller gets
			// null just as for a non-rename.
			if (!added) {
				return null;
			}

			// Passing true makes each rewritten observation trigger an update notification to the
			// listeners.
			retroactivelyChangeObservationResourceAndEntity(originalAlias,
					newAlias, true);

			return record;
		}

		return null;
	}

	@Override
	public boolean retroactivelyChangeObservationResourceAndEntity(
			JavaResourceAndEntityAlias originalAlias,
			JavaResourceAndEntityAlias destinationAlias,
			boolean announceObservationUpdate) {
		boolean sawChange = false;

		EMooseClientStringsPool pool = EMooseClientStringsPool.getInstance();

		String originalResourceId = originalAlias.getResourceHandle();
		String originalEntityId = originalAlias.getEntityHandle();

		String destinationResourceId = destinationAlias.getResourceHandle();
		String destinationEntityId = destinationAlias.getEntityHandle();

		/* Make sure we intern all of these strings if applicable */
		originalResourceId = pool.processInPool(originalResourceId, 7);
		destinationResourceId = pool.processInPool(destinationResourceId, 7);

		// Resource ids and entity ids are passed to the pool with different second arguments; the
		// comparisons below use the values the pool returns.
		originalEntityId = pool.processInPool(originalEntityId, 8);
		destinationEntityId = pool.processInPool(destinationEntityId, 8);

		/*
		 * Go through all observations and apply this aliasing operation to them
		 * retroactively.
		 */
		for (IObservation observation : this.getAllObservations()) {

			// Iterates a snapshot, so the lock is not held while observations are rewritten and
			// listeners are notified.
			String observationResourceId = observation.getResourceId();
			String observationEntityId = observation.getEntityId();

			// The match is on entity id alone. Example: aliasing (R1, E1) to (R1, E2) turns an
			// observation at (R1, E1) into (R1, E2) with both prior ids recorded, while one at
			// (R2, E1) gets entity E2, keeps resource R2 and logs an error.
			if ((observationEntityId != null)
					&& (observationEntityId.equals(originalEntityId))) {
				observation.setEntityId(destinationEntityId);
				observation.setEntityIdPriorToAliasing(originalEntityId);

				if ((originalResourceId != null)
						&& (observationResourceId != null)
						&& originalResourceId.equals(observationResourceId)) {
					observation.setResourceId(destinationResourceId);
					observation
							.setResourceIdPriorToAliasing(originalResourceId);
				} else {
					// We changed the entity but the resource is out of sync
					EMooseConsoleLog
							.error("Resource id not equivalent for aliasing");
				}

				// True as soon as one observation's entity id matched, even if its resource id
				// could not be rewritten.
				sawChange = true;
				if (announceObservationUpdate)
					announceObservationUpdate(observation);
			}
		}

		return sawChange;
	}

	/**
	 * 
	 * Returns ACCEPT if the observation should be processed, meaning it wasn't
	 * processed before and it passes the user name, recording tag and type
	 * filters; otherwise returns the reason for rejection.
	 * 
	 * @param newObservation
	 */
	private ObservationFilterResult applyObservationFilter(
			IObservation newObservation,
			IObservationEvent originalObservationEvent,
			boolean applyFilterByRecordingTag, boolean applyFitlerByUserName) {

		/**
		 * 
		 * Duplicate detection
		 */
		Long originalUniqueId = originalObservationEvent.getUniqueId();
		// Checks run in a fixed order and the first failure wins; an event whose id is already
		// present and whose user name also differs is reported as REJECT_DUPLICATE.
		if (this.mapObservationEventIdToObservation
				.containsKey(originalUniqueId)) {
			return ObservationFilterResult.REJECT_DUPLICATE;
		}

		/**
		 * 
		 * User name
		 */

		if (applyFitlerByUserName) {
			String userIdInObservationEvent = originalObservationEvent
					.getAssociatedUserName();
			// A null on either side lets the event through: with no model user name set every user
			// passes, and an event without a user name passes any model user name.
			if (this.associatedUserName != null
					&& (userIdInObservationEvent != null)
					&& !this.associatedUserName.equals(userIdInObservationEvent)) {
				return ObservationFilterResult.REJECT_USERNAME;
			}
		}

		/*
		 * Recording tag
		 */
		if (applyFilterByRecordingTag) {
			String recordingTagInObservationEvent = originalObservationEvent
					.getAssociatedRecordingTag();

			// Same null rule as the user name check: a null tag on the model or on the event never
			// causes rejection.
			if (this.associatedRecordingTag != null
					&& (recordingTagInObservationEvent != null)
					&& !this.associatedRecordingTag
							.equals(recordingTagInObservationEvent)) {
				return ObservationFilterResult.REJECT_RECORDINGTAG;

			}
		}

		/*
		 * Ignored observation types
		 */
		if (newObservation.getTypeId().startsWith(
				"objectiveobservation.workbenchpart.state")) {
			return ObservationFilterResult.REJECT_TYPE;
		}

		return ObservationFilterResult.ACCEPT;
	}

	/**
	 * 
	 * Notifies the listeners that the observation was updated
	 * 
	 * @param observation
	 */
	@Override
	public void changeObservation(IObservation observation) {

		// No model state changes here; the caller is expected to have modified the observation
		// already.
		announceObservationUpdate(observation);
	}

	@Override
	public Set<IObservationsModelListener> getChangeListeners() {
		return changeListeners;
	}

	private void announceObservationUpdate(IObservation observation) {
		// Listeners are called on the caller's thread, one after another, without taking the list
		// lock.
		for (IObservationsModelListener changeListener : changeListeners) {
			changeListener.onObservationUpdated(observation);
		}
	}

	private void announceObservationRemoved(IObservation observation) {
		for (IObservationsModelListener changeListener : changeListeners) {
			changeListener.onObservationRemoved(observation);
		}
	}

	private void announceObservationAdded(IObservation observation) {
		for (IObservationsModelListener changeListener : changeListeners) {
			changeListener.onObservationAdded(observation);
		}
	}

	@Override
	public void removeChangeListener(
			IObservationsModelListener changeListener) {
		this.changeListeners.remove(changeListener);
	}

	@Override
	public void addChangeListener(IObservationsModelListener changeListener) {
		this.changeListeners.add(changeListener);
	}

	@Override
	public final Queue<IObservation> getIncomingObservationsQueue() {
		return this.incomingObservationsQueue;
	}

	@Override
	public final void setIncomingObservationsQueue(
			Queue<IObservation> incomingObservationsQueue) {
		this.incomingObservationsQueue = incomingObservationsQueue;
	}

	@Override
	public void addToIncomingbservationsQueue(IObservation incomingObservation) {
		// With no queue set this throws NullPointerException.
		incomingObservationsQueue.add(incomingObservation);
	}

	@Override
	public final boolean isIncomingbservationsQueueEmpty() {
		return (this.incomingObservationsQueue.isEmpty());
	}

	@Override
	public final void setAssociatedUserName(String userName) {
		this.associatedUserName = userName;
	}

	@Override
	public String getAssociatedRecordingTag() {
		return associatedRecordingTag;
	}

	@Override
	public void setAssociatedRecordingTag(String associatedRecordingTag) {
		this.associatedRecordingTag = associatedRecordingTag;
	}

	@Override
	public Set<Long> getLocalHighlightedObservationIdentifiers() {
		// Returns the live set rather than a copy; getLocallyHighlightedObservationIdentifiers
		// returns the same field.
		return localHighlightedObservationIdentifiers;
	}

	@Override
	public void setLocalHighlightedObservationIdentifiers(
			Set<Long> localHighlightedObservationIdentifiers) {
		// Replaces the set outright, so sets previously obtained from the getters no longer
		// reflect the model.
		this.localHighlightedObservationIdentifiers = localHighlightedObservationIdentifiers;
	}

	@Override
	public void beginBatchTransaction() {
		// Only forwards the batch boundary to the listeners; the model keeps no batch state, so
		// callers are expected to pair this with endBatchTransaction.
		for (IObservationsModelListener changeListener : changeListeners) {
			changeListener.onObservationListBatchTransactionStart();
		}
	}

	@Override
	public void endBatchTransaction() {
		for (IObservationsModelListener changeListener : changeListeners) {
			changeListener.onObservationListBatchTransactionEnd();
		}
	}

	@Override
	public IObservation getObservationForEventId(long id) {
		// The primitive id is boxed to look up the map; an id that was never added, or was
		// removed, yields null.
		return this.mapObservationEventIdToObservation.get(id);
	}

	/**
	 * 
	 * Removes the observation and, if requested, all associated markings, and
	 * removes its association with its corresponding event id
	 */
	private boolean removeObservation(IObservation o,
			boolean removeMarking) {
		// A null observation returns false before the lock is taken.
		if (o == null) {
			return false;
		}
		try {
			observationsListLock.lock();

			// Additions key the map by the event's getUniqueId, while removal uses the
			// observation's event identifier; these must agree for the map entry to be dropped.
			long id = o.getAssociatedObservationEventIdentifier();

			// Anything not subjective is removed from the objective list, matching how additions
			// split the two kinds.
			if (o instanceof ISubjectiveObservation) {
				subjectiveObservations.remove(o);
			} else {
				objectiveObservations.remove(o);
			}
			this.mapObservationEventIdToObservation.remove(id);

			if (removeMarking) {
				// Markings are removed while the list lock is still held, so another thread cannot
				// see the observation gone from the lists but still marked.
				this.observationsMarkingModel
						.removeAllMarkingsForObservation(o);
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return false;
		} finally {
			observationsListLock.unlock();
		}
		return true;
	}

	/**
	 * 
	 * Removes the observation and, if requested, all associated markings, then
	 * notifies the listeners of the removal
	 */
	@Override
	public boolean attemptRemoveObservation(IObservation observation,
			boolean removedAssociatedMarkings) {
		boolean result = false;

		try {

			result = removeObservation(observation, removedAssociatedMarkings);

			// Listeners are told of the removal whatever result removeObservation returned.
			announceObservationRemoved(observation);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean attemptUpdateObservation(IObservation oldObservation,
			IObservation newObservation) {
		try {
			// Holding the lock across removal and insertion means other threads never see a state
			// holding neither observation; reentrancy lets removeObservation lock again, and the
			// old observation's markings are always removed.
			observationsListLock.lock();
			this.removeObservation(oldObservation, true);

			// The new map key comes from the new observation's own event, so it can differ from
			// the key that was removed.
			Long uniqueId = newObservation.getAssociatedObservationEvent()
					.getUniqueId();
			if (newObservation instanceof ISubjectiveObservation) {
				subjectiveObservations.add(newObservation);
			} else {
				objectiveObservations.add(newObservation);
			}
			this.mapObservationEventIdToObservation.put(uniqueId,
					newObservation);
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		} finally {
			observationsListLock.unlock();
		}

		// Listeners receive one update notification, not a removal followed by an addition.
		announceObservationUpdate(newObservation);

		return true;
	}

	@Override
	public boolean isFilterByUsername() {
		return filterByUsername;
	}

	@Override
	public void setFilterByUsername(boolean filterByUsername) {
		this.filterByUsername = filterByUsername;
	}

	@Override
	public boolean isFilterByRecordingTag() {
		return filterByRecordingTag;
	}

	@Override
	public void setFilterByRecordingTag(boolean filterByRecordingTag) {
		this.filterByRecordingTag = filterByRecordingTag;
	}

	@Override
	public boolean isFinishedInitialLoad() {
		return isInitialObservationLoadComplete();
	}

	@Override
	public boolean isInitialObservationLoadComplete() {
		return this.initialObservationLoadComplete;
	}

	@Override
	public void setInitialObservationLoadComplete(
			boolean initialObservationLoadComplete) {
		this.initialObservationLoadComplete = initialObservationLoadComplete;
	}

	@Override
	public void lock() {
		// Lets callers hold the list lock across several calls; every lock() must be matched by
		// unlock() on the same thread.
		this.observationsListLock.lock();
	}

	@Override
	public void unlock() {
		this.observationsListLock.unlock();
	}

	@Override
	public Set<Long> getLocallyHighlightedObservationIdentifiers() {
		return this.localHighlightedObservationIdentifiers;
	}

	@Override
	public int countAllObservations() {
		// The two counts are read without the lock, so the sum may mix sizes from before and after
		// a concurrent change.
		return (countAllObjectiveObservations() + countAllSubjectiveObservations());
	}

	@Override
	public int countAllObjectiveObservations() {
		return this.objectiveObservations.size();
	}

	@Override
	public int countAllSubjectiveObservations() {
		return this.subjectiveObservations.size();
	}

	@Override
	public boolean isEmpty() {
		// Empty only when both lists are empty; a single observation of either kind makes this
		// false.
		if (objectiveObservations != null && !objectiveObservations.isEmpty()) {
			return false;
		} else if (subjectiveObservations != null
				&& !subjectiveObservations.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean hasSubjectiveObservations() {
		// Same as countAllSubjectiveObservations() > 0, so objective observations do not count
		// here.
		if (this.countAllSubjectiveObservations() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Created by the constructor with a reference back to this model; the getter returns that same
	 * instance.
	 */
	protected IObservationsMarkingModel observationsMarkingModel = null;

	@Override
	public IObservationsMarkingModel getObservationsMakingModel() {
		return this.observationsMarkingModel;
	}

}
