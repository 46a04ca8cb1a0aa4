/*
 * Runs as an Eclipse background job that turns one reminder observation into new subjective
 * observations after asking the user a series of popup questions. The run method sends the
 * reminder down one of three paths by its type id: task to-do, minitask to-do, or any other
 * reminder, where the user picks what to create. The to-do paths look up which task and minitask
 * contain the present time, and for a minitask also the task that contains the reminder. They may
 * then create completion or resumption observations before the new start observation. Dismissing
 * any prompt ends the job with CANCEL_STATUS before further observations are created, and every
 * exception is logged and also returns CANCEL_STATUS.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.creation;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseHighLevelTask;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseLowLevelTask;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseTask;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseTaskModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.UserTaskModel;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.common.observations.subjective.SubjectiveObservationConstants;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

/**
 * Holds only the popup parent shell and the reminder, both set in the constructor, so one instance
 * handles exactly one reminder.
 */
public class StartFromReminderSubjectiveObservationCreationJob extends Job {
	/**
	 * Parent shell passed to every yes/no and list popup this job opens.
	 */
	Shell containingShellForPopups = null;
	/**
	 * The reminder being acted on; run reads its type id and hands it to whichever path handles
	 * it.
	 */
	IObservation originalObervation = null;
	
	public StartFromReminderSubjectiveObservationCreationJob(
			Shell containingShellForPopups,
			IObservation originalObservation) {
		// The job name is what Eclipse shows for this job in its progress views.
		super("Creating subjective observations from reminder");
		this.containingShellForPopups = containingShellForPopups;
		this.originalObervation = originalObservation;
	}
	
	@Override
	protected IStatus run(IProgressMonitor progressMonitor) {
		try {
			// The type id alone picks the path, and the type strings are compared exactly, so a
			// reminder of any other type goes to the path that asks the user what to create.
			String typeId = originalObervation.getTypeId();
			
			if (typeId.equals("observer.subjective.task.high.todo")) {
				return this.runOnTaskTodoObservation(originalObervation);
			} else if (typeId.equals("observer.subjective.task.low.todo")) {
				return this.runOnMinitaskTodoObservation(originalObervation);
			} else {
				return this.runOnOtherReminderObservation(originalObervation);
			}
			
		} catch (Exception e) {
			// Any exception, including the RuntimeExceptions thrown for unexpected task types or
			// selections, is logged to the console and reported as a cancel rather than an error
			// status.
			EMooseConsoleLog.printStackTrace(e);
			return Status.CANCEL_STATUS;
		}
	}
	
	/**
	 * Starts a new high-level task from a reminder: asks whether to close the reminder, offers to
	 * close whatever task or minitask is current, then creates the task start observation. Prompts
	 * come first and creation last, so a dismissed prompt leaves nothing half made.
	 */
	private IStatus runOnTaskTodoObservation(IObservation observation) {
		try {
			// The time is taken once, before any prompt, so the current-task lookup uses the
			// moment the job began and not the moment the user finished answering.
			Long currentTimestamp = System.currentTimeMillis();
			
			SubjectiveObserverManager subjectiveObserver = SubjectiveObserverManager.getInstance();
			subjectiveObserver.getObservationsQueue();
			
			String userName = null;
			String recordingTag = null;
			
			// The user name and recording tag come from the reminder's own event and are reused on
			// every completion observation this method creates.
			userName = observation.getAssociatedObservationEvent().getAssociatedUserName();
			recordingTag = observation.getAssociatedObservationEvent().getAssociatedRecordingTag();
						
			// The assert is only checked when assertions are enabled; otherwise a missing model
			// surfaces later as an exception, which the catch turns into CANCEL_STATUS.
			UserTaskModel userTaskModel = EMooseTaskModel.getInstance().getUserTaskModel(userName);
			assert(userTaskModel != null);
			
			// Query whether we should mark the todo as finished...
			String queryMarkOriginalTodoAsComplete = "Would you like to mark the original reminder as complete,\r" + 
					"so it would be hidden and considered as handled?";
			// A null answer means the dialog was dismissed; returning here happens before any
			// observation is created.
			Boolean markOriginalTodoAsComplete = PopupProvider.obtainBooleanViaLabeledYesNoListbox(
					containingShellForPopups, true, "eMoose - Creating subjective observation", 
					queryMarkOriginalTodoAsComplete, true);
			if (markOriginalTodoAsComplete == null) {
				return Status.CANCEL_STATUS;
			}
			
			// Now, get the lowest EMooseTask that currently contains the present time...
			EMooseTask lowestContainingEMooseTaskForCurrentTimestamp = userTaskModel.getLowestContainingEMooseTask(currentTimestamp, true);
			
			EMooseHighLevelTask currentHighLevelTask = null;
			EMooseLowLevelTask currentLowLevelTask = null;
			
			// Are we really in an existing task?
			Boolean createObservationsForCompletionOfCurrentTask = false;
			if(lowestContainingEMooseTaskForCurrentTimestamp!=null) {
				// YES --- You are in an existing task, so for the intended task we would need to create a completed event for the present task...
				// Once we know if we are in a task, we have something to close ... so ask here
				String queryString = null;
				// Inside a minitask, both the minitask and its parent task are named in the
				// question, and both get completion observations if the user agrees.
				if(lowestContainingEMooseTaskForCurrentTimestamp instanceof EMooseLowLevelTask) {
					currentLowLevelTask = (EMooseLowLevelTask)lowestContainingEMooseTaskForCurrentTimestamp;
					currentHighLevelTask = currentLowLevelTask.getContainingHighLevelTask();
					queryString = "Before switching to the new task, would you like to automatically create observations\r" +
							"to indicate that the current task '" + currentHighLevelTask.getName() + "' " + "\r" +
							"and the current minitask '" + currentLowLevelTask.getName() + "' are complete?";
				} else if (lowestContainingEMooseTaskForCurrentTimestamp instanceof EMooseHighLevelTask) {
					currentHighLevelTask = (EMooseHighLevelTask)lowestContainingEMooseTaskForCurrentTimestamp;
					queryString = "Before switching to the new task, would you like to automatically create an observation\r" +
							"to indicate that the current task '" + currentHighLevelTask.getName() + "' is complete?";
				} else {
					// Any other task subtype aborts the whole job through the catch below.
					throw new RuntimeException("Bad type for " + lowestContainingEMooseTaskForCurrentTimestamp);
				}
				
				createObservationsForCompletionOfCurrentTask = PopupProvider.obtainBooleanViaLabeledYesNoListbox(
						containingShellForPopups, true, "eMoose - Creating subjective observation", 
						queryString, true);
				if (createObservationsForCompletionOfCurrentTask == null) {
					return Status.CANCEL_STATUS;
				}
			}
						
			// Example: current minitask M inside task T and the user answers yes, so low.completed
			// for M is created, then high.completed for T, and only then the new task start.
			if (createObservationsForCompletionOfCurrentTask) {
				if(currentLowLevelTask!=null) {
					ObservationCreationUtilities.createNewObservation(
							"observer.subjective.task.low.completed", 
							currentLowLevelTask.getStartingObservation().getObservationText(), 
							"Minitask_Complete_From_Current", 
							currentLowLevelTask.getStartingObservation().getAssociatedObservationEventIdentifier(),
							System.currentTimeMillis(), recordingTag, userName);
				}

				if(currentHighLevelTask!=null) {
					ObservationCreationUtilities.createNewObservation(
							"observer.subjective.task.high.completed",
							currentHighLevelTask.getStartingObservation().getObservationText(),
							"Task_Complete_From_Current",
							currentHighLevelTask.getStartingObservation().getAssociatedObservationEventIdentifier(),
							System.currentTimeMillis(), recordingTag, userName);
				}
			}
			
			// Create the task start event
			String newType = "observer.subjective.task.high.new";
			String dependencyReason = "Task_Start_From_Task_Todo";
			// The start observation is built from the reminder itself and uses the high-level new
			// type with this dependency reason; it is created after any completion observations.
			ObservationCreationUtilities.createNewStartObservationEventBasedOnReminderEvent(
					observation, newType, dependencyReason, System.currentTimeMillis());

			// Also, if desired, mark the original to-do as completed.
			if (markOriginalTodoAsComplete) {
				markEventAsCompleted(observation);
			}
						
			return Status.OK_STATUS;
		} catch (Exception ex) {
			EMooseConsoleLog.printStackTrace(ex);
			return Status.CANCEL_STATUS;
		}
	}

	/**
	 * Starts a minitask from a reminder. The task that contains the present time is compared with
	 * the task that contains the reminder to decide whether the original task should be resumed,
	 * and which open tasks to offer to close.
	 */
	private IStatus runOnMinitaskTodoObservation(IObservation observation) {
		try {
			Long currentTimestamp = System.currentTimeMillis();
			
			SubjectiveObserverManager subjectiveObserver = SubjectiveObserverManager.getInstance();
			subjectiveObserver.getObservationsQueue();
			
			String userName = null;
			String recordingTag = null;
			
			userName = observation.getAssociatedObservationEvent().getAssociatedUserName();
			recordingTag = observation.getAssociatedObservationEvent().getAssociatedRecordingTag();
						
			UserTaskModel userTaskModel = EMooseTaskModel.getInstance().getUserTaskModel(userName);
			assert(userTaskModel != null);
			
			// Query whether we should mark the todo as finished...
			String queryMarkOriginalTodoAsComplete = "Would you like to mark the original reminder as complete,\r" + 
					"so it would be hidden and considered as handled?";
			Boolean markOriginalTodoAsComplete = PopupProvider.obtainBooleanViaLabeledYesNoListbox(
					containingShellForPopups, true, "eMoose - Creating subjective observation", 
					queryMarkOriginalTodoAsComplete, true);
			if (markOriginalTodoAsComplete == null) {
				return Status.CANCEL_STATUS;
			}			
			
			// Now, get the lowest EMooseTask that currently contains the present time...
			EMooseTask lowestContainingEMooseTaskForCurrentTimestamp = 
					userTaskModel.getLowestContainingEMooseTask(currentTimestamp, true);
			
			EMooseHighLevelTask currentHighLevelTask = null;
			EMooseLowLevelTask currentLowLevelTask = null;
			if(lowestContainingEMooseTaskForCurrentTimestamp!=null) {
				if(lowestContainingEMooseTaskForCurrentTimestamp instanceof EMooseLowLevelTask) {
					currentLowLevelTask = (EMooseLowLevelTask)lowestContainingEMooseTaskForCurrentTimestamp;
					currentHighLevelTask = currentLowLevelTask.getContainingHighLevelTask();
				} else if (lowestContainingEMooseTaskForCurrentTimestamp instanceof EMooseHighLevelTask) {
					currentHighLevelTask = (EMooseHighLevelTask)lowestContainingEMooseTaskForCurrentTimestamp;
				} else{
					throw new RuntimeException("Bad type for " + lowestContainingEMooseTaskForCurrentTimestamp);
				}
			}
			
			// This second lookup places the reminder observation itself in a task, so the task it
			// was written in can be compared with the task the user is in now.
			EMooseTask lowestContainingEMooseTaskForTodo = 
					userTaskModel.getLowestContainingEMooseTask(observation, true);
			
			EMooseHighLevelTask containingHighLevelTaskForTodo = null;
			EMooseLowLevelTask containingLowLevelTaskForTodo = null;
			if(lowestContainingEMooseTaskForTodo!=null) {
				if(lowestContainingEMooseTaskForTodo instanceof EMooseLowLevelTask) {
					containingLowLevelTaskForTodo = (EMooseLowLevelTask)lowestContainingEMooseTaskForTodo;
					containingHighLevelTaskForTodo = containingLowLevelTaskForTodo.getContainingHighLevelTask();
				} else if (lowestContainingEMooseTaskForTodo instanceof EMooseHighLevelTask) {
					containingHighLevelTaskForTodo = (EMooseHighLevelTask)lowestContainingEMooseTaskForTodo;
				} else{
					throw new RuntimeException("Bad type for " + lowestContainingEMooseTaskForTodo);
				}
			}
			
			// Both flags stay false unless a prompt below sets them, which is what happens in the
			// final else branch.
			Boolean createObservationsForCompletionOfCurrentTasks = false;
			Boolean createObservationsForResumptionOfOriginalTask = false;
			
			// Is the place where we created the minitask todo the same as where we are now?
			if(currentHighLevelTask!=null && containingHighLevelTaskForTodo!=null && currentHighLevelTask.equals(containingHighLevelTaskForTodo)) {
				// YES --- proceed as above
				
				// Are we really in an existing minitask?
				if(currentLowLevelTask!=null) {
					// YES --- You are in an existing minitask, so for the intended minitask we would need to create a completed event for the present one...
					// Once we know if we are in a minitask, we have something to close ... so ask here
					String queryString = "Before switching to the new minitask, would you like to automatically\r" +
							"create an observation to indicate that the current minitask: '" + currentLowLevelTask.getName() + "' is complete?";
					createObservationsForCompletionOfCurrentTasks = PopupProvider.obtainBooleanViaLabeledYesNoListbox(
							containingShellForPopups, true, "eMoose - Creating subjective observation", 
							queryString, true);
					if (createObservationsForCompletionOfCurrentTasks == null) {
						return Status.CANCEL_STATUS;
					}
				}
			} else if (currentHighLevelTask!=null && containingHighLevelTaskForTodo!=null && !currentHighLevelTask.equals(containingHighLevelTaskForTodo)) {
				// NO --- The to-do was created in a task which is different than the task where the user is now. 
				// It means that what the to-do actually means is not clear --- does it mean to continue the task where the user is 
				// now (with a new minitask), or does it mean to resume the interrupted task from before?
				String queryString = "The minitask to-do you are trying to resume was created within another task: '" + 
						containingHighLevelTaskForTodo.getStartingObservation().getObservationText() + "'." + "\r" + 
						"Would you like to automatically create an observation to indicate that the task is being resumed?" + "\r" + 
						"Otherwise, it will be resumed within your the current task: '" + 
						currentHighLevelTask.getStartingObservation().getObservationText() + "'.";
				
				createObservationsForResumptionOfOriginalTask = PopupProvider.obtainBooleanViaLabeledYesNoListbox(
						containingShellForPopups, true, "eMoose - Creating subjective observation", 
						queryString, true);
				if (createObservationsForResumptionOfOriginalTask == null) {
					return Status.CANCEL_STATUS;
				}				
				
				String queryString2 = null;
				
				// With a current minitask, the question covers the task and minitask when
				// resuming, or only the minitask when staying; without one, only the task is
				// offered, and only when resuming.
				if (currentLowLevelTask != null) {
					if (createObservationsForResumptionOfOriginalTask) {
						queryString2 = "Before switching to the new task and minitask, would you like to automatically\r" +
								"create observations to indicate that the current task '" + currentHighLevelTask.getName() + "'" + "\r" +
								"and minitask '" + currentLowLevelTask.getName() + "' are complete?";
					} else {
						queryString2 = "Before switching to the new task and minitask, would you like to automatically\r" +
								"create an observation to indicate that the current minitask '" + currentLowLevelTask.getName() + "' is complete?";
					}
				} else {
					if (createObservationsForResumptionOfOriginalTask) {
						queryString2 = "Before switching to the new task and minitask, would you like to automatically\r" +
								"create an observation to indicate that the current task '" + currentHighLevelTask.getName() + "' is complete?";
					}
				}
				
				// queryString2 stays null only when there is no current minitask and the user
				// chose not to resume, because then there is nothing to close.
				if (queryString2 != null) {
					createObservationsForCompletionOfCurrentTasks = PopupProvider.obtainBooleanViaLabeledYesNoListbox(
							containingShellForPopups, true, "eMoose - Creating subjective observation", 
							queryString2, true);
					if (createObservationsForCompletionOfCurrentTasks == null) {
						return Status.CANCEL_STATUS;
					}					
				}
				
			} else {
				// Not in a task now, or the reminder lies outside any task: only the minitask start is created.
			}
			
			// Example: the user is in minitask M of task A, the reminder came from task B, and the
			// user answers yes to both prompts. The job creates low.completed for M,
			// high.completed for A, high.resumed for B, then low.new.
			if (createObservationsForCompletionOfCurrentTasks) {
				if(currentLowLevelTask!=null) {
					ObservationCreationUtilities.createNewObservation(
							"observer.subjective.task.low.completed", 
							currentLowLevelTask.getStartingObservation().getObservationText(), 
							"Minitask_Complete_From_Current", 
							currentLowLevelTask.getStartingObservation().getAssociatedObservationEventIdentifier(),
							System.currentTimeMillis(), recordingTag, userName);
				}

				// The current task is closed only when the user resumes a different task; in the
				// same-task case it stays open even when the minitask is closed.
				if (createObservationsForResumptionOfOriginalTask && currentHighLevelTask!=null && containingHighLevelTaskForTodo!=null &&
						!containingHighLevelTaskForTodo.equals(currentHighLevelTask)) {
					ObservationCreationUtilities.createNewObservation(
							"observer.subjective.task.high.completed",
							currentHighLevelTask.getStartingObservation().getObservationText(),
							"Task_Complete_From_Current",
							currentHighLevelTask.getStartingObservation().getAssociatedObservationEventIdentifier(),
							System.currentTimeMillis(), recordingTag, userName);
				}
			}
			
			// This flag can only be true from the branch where both tasks were non-null and
			// different, so the reminder's task is never null here.
			if(createObservationsForResumptionOfOriginalTask) {
				String newType = "observer.subjective.task.high.resumed";
				String dependencyReason = "Task_Start_From_MiniTask_Todo";
				// The resumed observation reuses the original task's starting text and event
				// identifier, linking it to that task's start.
				ObservationCreationUtilities.createNewObservation(newType, 
						containingHighLevelTaskForTodo.getStartingObservation().getObservationText(),
						dependencyReason,
						containingHighLevelTaskForTodo.getStartingObservation().getAssociatedObservationEventIdentifier(),
						System.currentTimeMillis(), recordingTag, userName);
			}

			// Create the minitask start event
			String newType = "observer.subjective.task.low.new";
			String dependencyReason = "Minitask_Start_From_Minitask_Todo";
			// The minitask start is always created last, after any completion and resumption
			// observations.
			ObservationCreationUtilities.createNewStartObservationEventBasedOnReminderEvent(
					observation, newType, dependencyReason, System.currentTimeMillis());
			
			// Also, if desired, mark the original to-do as completed.
			if (markOriginalTodoAsComplete) {
				markEventAsCompleted(observation);
			}
			
			return Status.OK_STATUS;
		} catch (Exception ex) {
			EMooseConsoleLog.printStackTrace(ex);
			return Status.CANCEL_STATUS;
		}
	}
	
	/**
	 * Handles reminders that are not task or minitask to-dos by letting the user pick a new task,
	 * a new minitask, or no new observation. The first two choices reuse the to-do paths above
	 * with all of their prompts.
	 */
	private IStatus runOnOtherReminderObservation(IObservation observation) {
		try {
			// Ask the user --- of what type should the new event be?
			String typeId = observation.getTypeId();
			String message = observation.getObservationText();
			// The short type name is used only to word the question shown to the user.
			String typeName = SubjectiveObservationConstants.getShortNameForTypeId(typeId);
			String queryString = "What would you like to create for the observation \r'" + message + 
					"' which is of type '" + typeName + "'?";
			String optionTask = "A new task";
			String optionMinitask = "A new minitask";
			String optionNothing = "Just mark reminder as 'complete'";
			String[] options = { 
					optionTask, optionMinitask, optionNothing
			};
			// "A new task" is preselected; a null result means the dialog was dismissed.
			String selectedOption = PopupProvider.obtainStringViaLabeledListbox(containingShellForPopups, 
					true, "eMoose - Creating subjective observation", queryString, optionTask, options);
			if (selectedOption == null) {
				return Status.CANCEL_STATUS;
			}
			
			// Choosing a task or minitask runs the same path as a real to-do of that kind, so this
			// reminder becomes the source of the new start observation.
			if (selectedOption.equals(optionTask)) {
				return this.runOnTaskTodoObservation(observation);
			} else if (selectedOption.equals(optionMinitask)) {
				return this.runOnMinitaskTodoObservation(observation);
			} else if (selectedOption.equals(optionNothing)) {
				markEventAsCompleted(observation);
				return Status.OK_STATUS;
			} else {
				// A string other than the three offered options aborts the job through the catch,
				// which returns CANCEL_STATUS.
				throw new RuntimeException("Unclear selection: " + selectedOption);
			}		
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return Status.CANCEL_STATUS;
		}
	}
	
	private void markEventAsCompleted(IObservation originalObservation) {
		throw new RuntimeException("Removed. Was part of old eMoose");
	}
}
