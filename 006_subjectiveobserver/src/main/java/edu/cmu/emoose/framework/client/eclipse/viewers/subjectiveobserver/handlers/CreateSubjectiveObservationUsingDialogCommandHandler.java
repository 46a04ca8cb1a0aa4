/*
 * Creates a free-text subjective observation and opens it for editing without blocking the command
 * call. The handler captures the active window's shell, then hands it to a scheduled background
 * job. The job asks the UI thread for the current Eclipse context, builds an observation with an
 * empty message and the current time, and passes both to the editing dialog spawner in creation
 * mode. The shell is the only state shared between handler and job.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs.SubjectiveObservationEditingDialogSpawner;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This handler creates a free text subjective observation and opens it in a dialog
 * within which the user can edit it.
 *
 */
public class CreateSubjectiveObservationUsingDialogCommandHandler extends AbstractHandler {

	
	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		
		// The shell is captured here and passed to the job, which uses it both to reach the UI
		// thread's display and as the dialog's parent.
		final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		ObservationCreationJob j = new ObservationCreationJob("Creating observation via dialog", shell);
		// Returns at once; the context lookup and the dialog both run inside the job.
		j.schedule();

		return null;
	}

	/**
	 * Job implementation used to await the completion of this data-entry ritual.
	 * 
	 */
    protected class ObservationCreationJob extends Job 
    {
    	Shell shell;
    			
		public ObservationCreationJob(String arg0, Shell shell) {
			super(arg0);
			this.shell = shell;
		}

		@Override
		protected IStatus run(IProgressMonitor arg0) {
			try {
				
				
				IObservationEvent initialEvent = null;
				
				//Obtain the initial context for the event that we're to create by asking the UI thread
				EclipseContext initialEclipseContext = CurrentContextProvider.seekContextByAskingUIThread(shell.getDisplay(), true, true, true);
				
				String eventTypeId = "observer.subjective.freetext";
				long firingTime = System.currentTimeMillis();
				// Left empty so the user writes the text in the dialog.
				String messageText = "";
				
				// Stays empty: unlike the recording handler, no attachment parameter is added.
				List<ObservationEventNamedParameter> additionalParameters = new LinkedList<ObservationEventNamedParameter>();
				
				initialEvent = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent(eventTypeId, firingTime, messageText, additionalParameters);
				
				SubjectiveObservationEditingDialogSpawner dialogSpawner = new SubjectiveObservationEditingDialogSpawner();
				dialogSpawner.createAndRunDialogInCreationMode(shell, initialEclipseContext, initialEvent);
				
				return Status.OK_STATUS;
				
			}
  	        catch(Exception ex) {
  	        	EMooseConsoleLog.printStackTrace(ex);
  	        	// Failures are only logged, and the job reports a cancelled status rather than an
  	        	// error.
  	        	return Status.CANCEL_STATUS;
  	        }
		}
	}
}
