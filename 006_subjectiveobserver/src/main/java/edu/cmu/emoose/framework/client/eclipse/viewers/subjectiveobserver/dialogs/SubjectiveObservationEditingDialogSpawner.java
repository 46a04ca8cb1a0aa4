package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.context.CurrentContextProviderInvolvingObservations;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Class that can be used to create, show and wait-on subjective observation recording/editing dialogs
 */

public class SubjectiveObservationEditingDialogSpawner {
	
	/**
	 * Creates and runs a new dialog, to allow a user to edit the contents of a previously stored observation.
	 * When completed, it enqueues the completed observation for submission. 
	 * @param shell the parent shell of this dialog
	 * @param initialEclipseContext initial contents to be loaded into the observation editing dialog for editing purposes
	 * @param observationReplicaForEditing initial contents to be loaded into the observation editing dialog for editing purposes
	 */
	public void createAndRunDialogInEditMode(Shell shell, EclipseContext initialEclipseContext, IObservationEvent observationReplicaForEditing) {
		// create a dialog for editing, passing it the replica
		EMooseConsoleLog.log("Opening dialog for editing subjective observation");
		// false selects edit mode, which sets the editing title in create().
		final SubjectiveObservationEditingDialog dialog = new SubjectiveObservationEditingDialog(shell, false, initialEclipseContext, observationReplicaForEditing);
		
		final Display display = Display.getDefault();
		// The dialog is opened later on the UI thread, so this method returns before the user
		// finishes and reports no result to the caller.
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				// blocks until the dialog is closed
				int code = dialog.open();
				// Only OK submits; CANCEL, including closing the window, drops the edits with
				// nothing enqueued.
				if (code == Window.OK) {
					generateSubmissionFromDialog(dialog);
	
				} else if (code == Window.CANCEL) {
					// if intent to cancel, do nothing
				} else {
					// In edit mode nothing catches this, so it propagates out of the Display's
					// event loop, unlike in creation mode.
					throw new RuntimeException("Unexpected code " + code);
				}
			}
		});
	}
	
	
	/**
	 * Creates and runs a new dialog, to allow a user to create a new observation.
	 * When completed, it enqueues the completed observation for submission. 
	 * @param shell the parent shell of this dialog
	 * @param initialEclipseContext initial contents to be loaded into the observation creation dialog for editing purposes
	 * @param observationReplicaForEditing initial contents to be loaded into the observation creation dialog for editing purposes
	 */
	public void createAndRunDialogInCreationMode(Shell shell, EclipseContext initialEclipseContext, IObservationEvent observationReplicaForEditing) {
	// create a dialog for creation, passing it the replica
	final SubjectiveObservationEditingDialog dialog = new SubjectiveObservationEditingDialog(shell, true, initialEclipseContext, observationReplicaForEditing);
		
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				// Any failure while opening or submitting is logged to the console and swallowed,
				// so the caller is never told of it.
				try{
					int code = dialog.open();
					if (code == Window.OK) {
						generateSubmissionFromDialog(dialog);
		
					} else if (code == Window.CANCEL) {
						// if intent to cancel, do nothing
					} else {
						throw new RuntimeException("Unexpected code "+code);
					}
				} catch(Exception e){
					EMooseConsoleLog.printStackTrace(e);
				}
			}
		});
	}
	
		
	
	/**
	 * Consolidates the dialog's context into its observation and enqueues the observation.
	 * @param dialog the dialog whose content is to be saved
	 * @return true if the operation was successful
	 */
	private boolean generateSubmissionFromDialog(SubjectiveObservationEditingDialog dialog) {
		
		// The replica is changed in place and that same object is enqueued, not a copy.
		IObservationEvent observationEvent = dialog.getObservationEventReplicaForEditing();
		EclipseContext eclipseContext = dialog.getEclipseContext();
		
		// The context must be merged into the event before the timestamp is set and the event is
		// queued, so the queued event is complete.
		CurrentContextProviderInvolvingObservations.consolidateContextIntoObservationEvent(eclipseContext, observationEvent);
		
		// The filing time is when the user confirms the dialog, not when the observation was first
		// created.
		observationEvent.setFilingTimestamp(System.currentTimeMillis());
		
		ObservationEventsQueue queue = SubjectiveObserverManager.getInstance().getObservationsQueue();
		queue.enqueue(observationEvent);
		
		// The type usage count is incremented only after a confirmed submission, never on cancel.
		ObservationTypeRepresentationsManager.getInstance().getBucketCollectionOfTypeUsage().incrementBucket(observationEvent.getTypeId());
		
		// Always true; failures surface as exceptions, not as false.
		return true;
	}
	
	
}
