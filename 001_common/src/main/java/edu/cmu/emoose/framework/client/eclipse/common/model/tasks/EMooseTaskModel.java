/*
 * Listens to an observations model and routes task-related subjective observations to a per-user
 * UserTaskModel, created on first use and keyed by the user name on each observation's event.
 * Added observations first update that user's last activity, then dispatch by type id to the
 * handler for a new, resumed or completed high- or low-level task. Removals, updates and markings
 * pass through only for the six task type ids. One lazily created instance is shared through
 * getInstance, whose init call prepares the map before any callback can use it.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.tasks;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class EMooseTaskModel implements IObservationsModelListener {

	public static final boolean ENABLE_TASK_MODEL = true;

	/**
	 * Null until init runs; afterwards filled lazily by obtainUserTaskModel.
	 */
	private Map<String, UserTaskModel> mapUsersIdsToUserTaskModel = null;

	/**
	 * Type ids checked by the removal, update and marking callbacks; onObservationAdded compares
	 * against the same ids one by one.
	 */
	public static final String[] RELEVANT_OBSERVATION_TYPES = new String[] {
		"observer.subjective.task.high.new",
		"observer.subjective.task.high.completed",
		"observer.subjective.task.high.resumed",

		"observer.subjective.task.low.new",
		"observer.subjective.task.low.completed",
		"observer.subjective.task.low.resumed",
	};

	private static EMooseTaskModel  instance = null;

	/**
	 * The first call creates and initializes the instance; later calls return the same object.
	 */
	public static EMooseTaskModel getInstance() {
		if(instance==null) {
			instance = new EMooseTaskModel();
			instance.init();
		}
		return instance;
	}

	private void init() {
		this.mapUsersIdsToUserTaskModel = new HashMap<String, UserTaskModel>();
	}


	@Override
	public void onObservationAdded(IObservation newObservation) {
		// Activity is recorded for every added observation, objective or subjective, before any
		// type check, which also creates the user's task model the first time that user is seen.
		UserTaskModel taskModel = obtainUserTaskModel(newObservation);
		taskModel.updateLastActivity(newObservation);

		// if the observation is not ISubjectiveObservation, we're not interested in it.
		if(!(newObservation instanceof ISubjectiveObservation)) {
			return;
		} else {
			String typeId = newObservation.getTypeId();

			// At most one handler runs because each branch returns; other subjective types get
			// only the activity update above.
			if(typeId.equals("observer.subjective.task.high.new")) {
				taskModel.handleNewTaskStartedObservation(newObservation);
				return;
			}

			if(typeId.equals("observer.subjective.task.low.new")) {
				taskModel.handleNewMinitaskStartedObservation(newObservation);
				return;
			}

			if(typeId.equals("observer.subjective.task.high.resumed")) {
				taskModel.handleNewTaskResumedObservation(newObservation);
				return;
			}

			if(typeId.equals("observer.subjective.task.low.resumed")) {
				taskModel.handleNewMinitaskResumedObservation(newObservation);
				return;
			}

			if(typeId.equals("observer.subjective.task.high.completed")) {
				taskModel.handleNewTaskCompletedObservation(newObservation);
				return;
			}

			if(typeId.equals("observer.subjective.task.low.completed")) {
				taskModel.handleNewMinitaskCompletedObservation(newObservation);
				return;
			}
		}
	}

	/**
	 * A user seen for the first time gets a new model, initialized before it is stored. A null
	 * user name is an allowed HashMap key, so all such observations share one model.
	 */
	private UserTaskModel obtainUserTaskModel(IObservation newObservation) {
		String userName = newObservation.getAssociatedObservationEvent().getAssociatedUserName();

		UserTaskModel taskModel = mapUsersIdsToUserTaskModel.get(userName);
		if(taskModel==null) {
			taskModel = new UserTaskModel(userName);
			taskModel.init();
			mapUsersIdsToUserTaskModel.put(userName, taskModel);
		}
		return taskModel;
	}

	@Override
	public void onObservationListBatchTransactionEnd() {
	}

	@Override
	public void onObservationListBatchTransactionStart() {
	}

	@Override
	public void onObservationMarkingAdded(
			IObservationEventMarking observationMarkingAdded) {

		// The marking carries only an event identifier, so the observation is looked up in the
		// shared model singleton; unknown, objective or non-task observations are dropped.
		try {
			long id = observationMarkingAdded.getObservationEventUniqueIdentifier();

			IObservationsModel observationsList = ObservationsClientCommon.getObservationsModelSingletonInstance();
			IObservation observation = observationsList.getObservationForEventId(id);
			if(observation==null) {
				return;
			}

			if(!(observation instanceof ISubjectiveObservation)) {
				return;
			}

			if(!ArrayUtils.contains(RELEVANT_OBSERVATION_TYPES, observation.getTypeId())) {
				return;
			}

			UserTaskModel taskModel = obtainUserTaskModel(observation);
			taskModel.handleObservationMarkingAdded(observationMarkingAdded, observation);
		}catch(Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Unlike onObservationAdded, no activity update happens here, and non-task observations never
	 * create a user model.
	 */
	@Override
	public void onObservationRemoved(IObservation observationRemoved) {
		if(!(observationRemoved instanceof ISubjectiveObservation)) {
			return;
		}

		if(!ArrayUtils.contains(RELEVANT_OBSERVATION_TYPES, observationRemoved.getTypeId())) {
			return;
		}

		UserTaskModel taskModel = obtainUserTaskModel(observationRemoved);
		taskModel.handleObservationRemoval(observationRemoved);
	}

	@Override
	public void onObservationUpdated(IObservation observationUpdated) {
		if(!(observationUpdated instanceof ISubjectiveObservation)) {
			return;
		}

		if(!ArrayUtils.contains(RELEVANT_OBSERVATION_TYPES, observationUpdated.getTypeId())) {
			return;
		}

		UserTaskModel taskModel = obtainUserTaskModel(observationUpdated);
		taskModel.handleObservationUpdate(observationUpdated);
	}

	/**
	 * Returns null for a user with no observations seen so far; unlike obtainUserTaskModel it
	 * creates nothing.
	 */
	public UserTaskModel getUserTaskModel(String userName) {
		return mapUsersIdsToUserTaskModel.get(userName);
	}

}
