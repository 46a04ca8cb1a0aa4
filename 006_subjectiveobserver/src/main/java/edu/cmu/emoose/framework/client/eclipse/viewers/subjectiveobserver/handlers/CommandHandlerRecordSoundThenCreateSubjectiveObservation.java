package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import eclipsebasedsubjectiveobserver.Activator;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs.SubjectiveObservationEditingDialogSpawner;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.sound.capture.FinalizedSoundRecordingInfo;
import edu.cmu.emoose.framework.common.utils.sound.capture.IRecordingRequestCallback;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureService;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureServiceState;
import edu.cmu.emoose.framework.common.utils.sound.ui.SoundRecordingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This handler asks for a voice recording and then opens a dialog within which the user can
 * additionally enter some text if so desired.
 *
 */
public class CommandHandlerRecordSoundThenCreateSubjectiveObservation extends AbstractHandler {

	/**
	 * Written from the UI thread when the dialog is created and cleared from the UI thread by
	 * closeRecordingDialog, so only the UI thread touches it after creation.
	 */
	SoundRecordingDialog currentSoundDialog = null;
	
	@Override
	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		try {
			
			//Make sure the sound service instance exists
			SoundCaptureService.getInstance();
			  
			//Create a job that awaits the completion of the recording request
			RecordingJob j = new RecordingJob("Recording message");
			
			//Whether or not the recording will start immediately upon filing of the request, or only once the active
			//recording's start time passes
			j.immediateStart = false;
			
			// The job is scheduled before the dialog is created, so the recording callbacks may
			// already be running while the dialog is still being set up.
			j.schedule();
			
		    final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			currentSoundDialog = new SoundRecordingDialog(shell);
			
			
			Display d = Display.getDefault();
			
			//Final assignment of the "currentSoundDialog" field to a local variable, so that it can be
			//referenced from within the inlined Runnable below.
			final SoundRecordingDialog dialog = currentSoundDialog;
			// The dialog is opened asynchronously, so execute returns at once and the command does
			// not block on a modal dialog.
			d.asyncExec(new Runnable() { public void run() {
				dialog.open();
			}});
			
		}
		catch(Exception ex) {
			// Any failure here, including no active workbench window, is logged and the command
			// still returns normally.
			EMooseConsoleLog.printStackTrace(ex);
		}
		
		return null;
	}
	
	


	/**
	 * Job implementation used to await the completion of the sound recording process
	 * 
	 */
    class RecordingJob extends Job implements IRecordingRequestCallback {

    	/**
    	 * Must be set before schedule(); it is read only once, when the request is filed in run.
    	 */
    	public boolean immediateStart = false;

    	
		FinalizedSoundRecordingInfo recordingInfo = null;
		/**
		 * Set by the capture service callbacks and polled by run; done is always set last, after
		 * cancelled or recordingInfo, so run sees those values when it leaves the wait loop.
		 */
		boolean done = false;
		boolean cancelled = false;
		
    	public RecordingJob(String arg0) {
			super(arg0);
		}

		/**
		 * Runs on a job thread. It files the recording request, waits until it is finalized or
		 * cancelled, then opens the editing dialog with an event dated by the recording.
		 */
		@Override
		protected IStatus run(IProgressMonitor arg0) {
			try {
			  
			  //Initialize the sound service, specifying the default directory where the files will be recorded,
			  //and the ID generator interface implementation to use.
			  SoundCaptureService scs = SoundCaptureService.getInstance();

			  Preferences pref = Activator.getDefault().getPluginPreferences();
			  String soundFilePath = pref.getString("p_subjectiveobserver_sound_path");
			  scs.setRecordingFilesDirectory(soundFilePath);

			  RecordingIdentifierGeneratorForSubjectiveObservations recordingIdGenerator = new RecordingIdentifierGeneratorForSubjectiveObservations();
			  scs.setRecordingIdentifierGenerator(recordingIdGenerator);
				
			  
				// Directory and identifier generator are set before the request is filed, so the
				// recording picks them up.
				scs.fileRequest(this, immediateStart);
				
    		  //Suspend this job until the recording either finished or was cancelled
			  while(!done) {
    			  // Polls every 200 ms; an interrupt is logged and the wait continues, so only a
    			  // callback can end the loop.
    			  try { Thread.sleep(200); } catch (InterruptedException e) {
    				  EMooseConsoleLog.printStackTrace(e);
    			  }
			  }
			  
				if(cancelled) {
					return Status.CANCEL_STATUS;
				}
				else {
					EMooseConsoleLog.log("Successfully finalized recording with ID:" + recordingInfo.getRecordingId());
					
					IObservationEvent initialEvent = null;
					
					//Obtain the initial context for the event that we're to create by asking the UI thread
					EclipseContext initialEclipseContext = CurrentContextProvider.seekContextByAskingUIThread(Display.getDefault(), true, true, true);
					
					String eventTypeId = "observer.subjective.freetext";
					long firingTime = System.currentTimeMillis();
					String messageText = ""; //Left empty for the user to enter text later
					List<ObservationEventNamedParameter> additionalParameters = new ArrayList<ObservationEventNamedParameter>();
					additionalParameters.add(ObservationEventNamedParameter.create("Attachment.SoundRecording.Id", recordingInfo.getRecordingId()));
					
					initialEvent = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent(eventTypeId, firingTime, messageText, additionalParameters);

					//Adjust the "time" properties for the event so that they reflect the recording rather than
					//the moment the event object was created.
					Date recordingActualStartTime = recordingInfo.getRecordingStartTime();
					Date recordingFinalizationTime = recordingInfo.getRequestFinalizationTime();

					//The firing timestamp corresponds to the start of the recording
					initialEvent.setFiringTimestamp(recordingActualStartTime.getTime());
					
					//The last activity timestamp corresponds to the finalization of the recording
					initialEvent.setLastActivityTimestamp(recordingFinalizationTime.getTime());
					
					//Initial message to provide a bit of insight
					initialEvent.setMessageText("[Untranscribed Recording]");
					
					//Fall back to the first workbench window if none is active
                    IWorkbench workbench = PlatformUI.getWorkbench();
			        IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			        if( workbenchWindow == null ) {
			            IWorkbenchWindow[] wins = workbench.getWorkbenchWindows();
			            // Throws if there are no windows at all; the outer catch only logs it.
			            workbenchWindow = wins[0];
			        }
					final Shell shell = workbenchWindow.getShell();
					
					SubjectiveObservationEditingDialogSpawner dialogSpawner = new SubjectiveObservationEditingDialogSpawner();
					dialogSpawner.createAndRunDialogInCreationMode(shell, initialEclipseContext, initialEvent);
					
					
					
					return Status.OK_STATUS;

				}

				
			}
  	        catch(Exception ex) {
  	        	EMooseConsoleLog.printStackTrace(ex);
  	        	// Failures still report OK, so the job framework shows no error to the user.
  	        	return Status.OK_STATUS;
  	        }
		}

		@Override
		public void onRequestFiled(SoundCaptureServiceState result) {
			EMooseConsoleLog.log("REQUEST FILED");
		}

		@Override
		public void onRequestStarted(SoundCaptureServiceState result) {
			EMooseConsoleLog.log("RECORDING START");
		}

		@Override
		public void onRequestFinished(SoundCaptureServiceState result) {
			EMooseConsoleLog.log("RECORDING FINISHED");
		}

		@Override
		public void onRequestCancelled(SoundCaptureServiceState result) {
			EMooseConsoleLog.log("RECORDING CANCELLED");
			// Set before done so that run, on leaving the loop, takes the cancel branch.
			cancelled = true;
			
			closeRecordingDialog();

			done = true;
		}

		@Override
		public void onRequestFinalized(SoundCaptureServiceState result, FinalizedSoundRecordingInfo finalizedRequestInfo) {
			EMooseConsoleLog.log("RECORDING FINALIZED");
			
			closeRecordingDialog();
			
			// Set before done; run reads recordingInfo as soon as it sees done.
			recordingInfo = finalizedRequestInfo;
			done = true;
		}
		
		protected void closeRecordingDialog() {
			Display d = Display.getDefault();
			// Closing runs on the UI thread. If the dialog has not been created yet, the null
			// check makes this a no-op and the dialog stays open.
			d.asyncExec(new Runnable() { public void run() {
				if(currentSoundDialog != null) {
					currentSoundDialog.close();
					currentSoundDialog = null;
				}
			}});
			
		}


    }

}
