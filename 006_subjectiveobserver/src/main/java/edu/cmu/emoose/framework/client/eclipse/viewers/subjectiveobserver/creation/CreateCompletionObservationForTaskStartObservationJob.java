/*
 * Runs as an Eclipse background job that takes a subjective task-start or task-resume observation
 * and enqueues the matching completion observation. It finds the task that contains the original
 * observation and the task that contains the current time, both in the user's task model. It
 * refuses, after a warning popup, when the target is already finished or is not the active task.
 * For a high-level task it first offers, for each unfinished minitask, to enqueue that minitask's
 * completion, and then completes the task itself. For a minitask it completes only that minitask.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.creation;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseHighLevelTask;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseLowLevelTask;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseTask;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseTaskModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.UserTaskModel;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

public class CreateCompletionObservationForTaskStartObservationJob extends Job {

	/**
	 * Parent shell for every warning popup and yes/no dialog this job shows.
	 */
	Shell containingShellForPopups=null;
	IObservation originalObervation=null;
	/**
	 * The only type ids the job accepts. The two high ids lead to high-level task completion and
	 * the two low ids lead to minitask completion; any other id is rejected further down.
	 */
	static public final String RELEVANT_TYPE_IDS[]={"observer.subjective.task.high.new","observer.subjective.task.low.new","observer.subjective.task.high.resumed","observer.subjective.task.low.resumed"};
	
	public CreateCompletionObservationForTaskStartObservationJob(Shell containingShellForPopups, IObservation originalObservation) {
		super("Creating subjective observations from task start observationr");
		this.containingShellForPopups=containingShellForPopups;
		this.originalObervation=originalObservation;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			// Each validation failure is thrown as a RuntimeException, caught by the handler at
			// the end of run, and only logged.
			if (!(originalObervation instanceof ISubjectiveObservation)) throw new RuntimeException("Not executed on a subjective observation");
			String typeId=originalObervation.getTypeId();
			// User name, recording tag and observation id are copied into every completion
			// observation created below, so each one belongs to the same user and recording as the
			// original.
			String userName=originalObervation.getAssociatedObservationEvent().getAssociatedUserName();
			String recordingTag=originalObervation.getAssociatedObservationEvent().getAssociatedRecordingTag();
			Long observationId=originalObervation.getAssociatedObservationEventIdentifier();
			// A null type id is not in the array, so it is rejected here as well.
			if (!ArrayUtils.contains(RELEVANT_TYPE_IDS,typeId)) {
				new StringBuilder("Bad observation type: ").append(typeId).toString();
				throw new RuntimeException("Bad observation type: " + typeId);
			}

			UserTaskModel userTaskModel=EMooseTaskModel.getInstance().getUserTaskModel(userName);
			EMooseTask containingEMooseTask=userTaskModel.getLowestContainingEMooseTask(originalObervation,true);
			if (containingEMooseTask==null) {
				throw new RuntimeException("Cannot find task which contains observation: " + originalObervation);
			}

			EMooseHighLevelTask containingHighLevelTask=null;
			EMooseLowLevelTask containingLowLevelTask=null;
			// When the lowest containing task is a minitask, its parent high-level task is also
			// recorded, so both branches below can check the high-level task.
			if (containingEMooseTask instanceof EMooseLowLevelTask) {
				containingLowLevelTask=(EMooseLowLevelTask)containingEMooseTask;
				containingHighLevelTask=containingLowLevelTask.getContainingHighLevelTask();
			} else if (containingEMooseTask instanceof EMooseHighLevelTask) {
				containingHighLevelTask=(EMooseHighLevelTask)containingEMooseTask;
			} else {
				throw new RuntimeException("Wrong task type: " +  containingEMooseTask);
			}

			// This may be null when no task contains the current time. In that case every "not
			// currently active" check below is skipped and completion is allowed.
			EMooseTask currentEMooseTask=userTaskModel.getEMooseTaskContainingCurrentTime(true);
			EMooseHighLevelTask currentHighLevelTask=null;
			EMooseLowLevelTask currentLowLevelTask=null;
			if (currentEMooseTask!=null) {
				if (currentEMooseTask instanceof EMooseLowLevelTask) {
					currentLowLevelTask=(EMooseLowLevelTask)currentEMooseTask;
					currentHighLevelTask=currentLowLevelTask.getContainingHighLevelTask();
				} else if (currentEMooseTask instanceof EMooseHighLevelTask) {
					currentHighLevelTask=(EMooseHighLevelTask)currentEMooseTask;
				} else {
					throw new RuntimeException("Wrong task type: " +  currentEMooseTask);
				}
			}

			if (typeId.equals("observer.subjective.task.high.new") || typeId.equals("observer.subjective.task.high.resumed")) {
				// Check for validity of a task completion attempt
				if (containingHighLevelTask!=null) {
					if (containingHighLevelTask.isFinished()) {
							String message="Task: ' " + containingHighLevelTask.getName() + "' is already finished.";
							PopupProvider.showMessage(containingShellForPopups, message, "eMoose Warning");
							throw new RuntimeException(message);
					}
				}

				// The active-task check runs only when both the current and the containing
				// high-level task are known. If they differ, the user is warned and nothing is
				// enqueued.
				if (currentHighLevelTask!=null) {
					if (containingHighLevelTask!=null) {
						if (!containingHighLevelTask.equals(currentHighLevelTask)) {
							String message="The task you are trying to  complete: ' " + containingHighLevelTask.getName() + "' is not currently active.";
							PopupProvider.showMessage(containingShellForPopups, message, "eMoose Warning");
							throw new RuntimeException(message);
						}
					}
				}
				// We're golden, so continue
				for (EMooseLowLevelTask lowLevelTask : containingHighLevelTask.getLowLevelTasks()) {
					// Finished minitasks are skipped without asking the user.
					if (lowLevelTask.isFinished()) continue;

					String queryString="Before creating a completion observation for the task, would you like to automatically\r" +
										"Create an observation to indicate that the contain minitask '" + lowLevelTask.getName() + "' is complete?";
					Boolean createObservationsForCompletionOfContainedMinitask=PopupProvider.obtainBooleanViaLabeledYesNoListbox(
							containingShellForPopups, true, "eMoose - Creating subjective observation",
							queryString, true);
					
					// A null answer means the dialog was cancelled, so the job stops before the
					// high-level completion is created. Minitask completions already enqueued in
					// earlier iterations stay in the queue.
					if (createObservationsForCompletionOfContainedMinitask==null) {
						return Status.CANCEL_STATUS;
					}
					
					if (!createObservationsForCompletionOfContainedMinitask) continue;
					
					// The minitask completion depends on the minitask's own starting observation
					// and reuses its text, not the original observation's.
					ObservationCreationUtilities.createNewObservation("observer.subjective.task.low.completed",
						lowLevelTask.getStartingObservation().getObservationText(),
						"Minitask_Complete_From_Current",
						lowLevelTask.getStartingObservation().getAssociatedObservationEventIdentifier(),
						System.currentTimeMillis(),
						recordingTag,
						userName);
				}

				// The contained minitasks are closed, so complete the task itself
				ObservationCreationUtilities.createNewObservation("observer.subjective.task.high.completed",
					originalObervation.getObservationText(),
					"Task_Complete_From_Current",
					observationId,
					System.currentTimeMillis(),
					recordingTag,
					userName);
			} else if (typeId.equals("observer.subjective.task.low.new") || typeId.equals("observer.subjective.task.low.resumed")) {
				// The checks run in this order: parent task finished, minitask finished, parent
				// task not active, minitask not active. The first one that fails shows its popup
				// and throws, so the later checks do not run.
				if (containingHighLevelTask!=null) {
					if (containingHighLevelTask.isFinished()) {
							String message="Task: ' " + containingHighLevelTask.getName() + "' which contains the current selection is already finished.";
							PopupProvider.showMessage(containingShellForPopups, message, "eMoose Warning");
							throw new RuntimeException(message);
					}
				}
				if (containingLowLevelTask!=null) {
					if (containingLowLevelTask.isFinished()) {
							String message="Minitask: ' " + containingLowLevelTask.getName() + "' is already finished.";
							PopupProvider.showMessage(containingShellForPopups, message, "eMoose Warning");
						throw new RuntimeException(message);
					}
				}
				if (currentHighLevelTask!=null) {
					if (containingHighLevelTask!=null) {
						if (!containingHighLevelTask.equals(currentHighLevelTask)) {
							String message="The task within you are trying to complete a minitask: ' " + containingHighLevelTask.getName() + "' is not currently active.";
							PopupProvider.showMessage(containingShellForPopups, message, "eMoose Warning");
							throw new RuntimeException(message);
						}
					}
				}
				// This compares minitasks only when a current minitask exists. A current time that
				// falls inside a high-level task but outside any minitask passes this check.
				if (currentLowLevelTask!=null) {
					if (containingLowLevelTask!=null) {
						if (!containingLowLevelTask.equals(currentLowLevelTask)) {
							String message="The minitask you are trying to complete: ' " + containingLowLevelTask.getName() + "' is not currently active.";
							PopupProvider.showMessage(containingShellForPopups, message, "eMoose Warning");
							throw new RuntimeException(message);
						}
					}
				}
				
				// We're golden, so continue. In this case, we complete the minitask itself
				ObservationCreationUtilities.createNewObservation("observer.subjective.task.low.completed",
					originalObervation.getObservationText(),
					"Minitask_Complete_From_Current",
					observationId,
					System.currentTimeMillis(),
					recordingTag,
					userName);
			}
			
		}
		catch (Exception e) {
			// Each exception thrown above ends here, including the validation failures after their
			// popups have been shown. It is printed to the eMoose console and not rethrown.
			EMooseConsoleLog.printStackTrace(e);
		}
		return Status.CANCEL_STATUS;
	}
}
