/*
 * Finishes the background sound recording in progress, wraps it in a new audio observation event,
 * and opens the editing dialog in creation mode so the user can complete it. The finalized
 * recording info supplies the event's timestamps and an attachment parameter carrying the
 * recording id. After the dialog call returns, the shared recording service is reset and the
 * inherited refreshDependentUI updates dependent UI. Any exception is logged and swallowed, and
 * execute always returns null.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs.SubjectiveObservationEditingDialogSpawner;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound.BackgroundSoundRecordingService;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.sound.capture.FinalizedSoundRecordingInfo;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class HandlerFinishRecordingInBackgroundAndOpen extends AbstractBackgroundRecordingCommandHandler
{

	/**
	 * The constructor.
	 */
	public HandlerFinishRecordingInBackgroundAndOpen() 
	{ }

	
	public Object execute(ExecutionEvent arg0) throws ExecutionException 
	{
		try{
			BackgroundSoundRecordingService backgroundService = BackgroundSoundRecordingService.getInstance();
			assert(backgroundService.isReadyToStartRecording());
			
			// A null result returns early, before reset, so the service is left in whatever state
			// finalization produced.
			FinalizedSoundRecordingInfo recordingInfo = backgroundService.finishRecordingAndFinalize();
			if (recordingInfo == null)
			{
				EMooseConsoleLog.error("Failed to finish recording...");
				return null;
			}
			EMooseConsoleLog.log("Successfully finalized recording with ID:"+recordingInfo.getRecordingId());

			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			// When no workbench window is active, the first entry of getWorkbenchWindows()
			// supplies the shell for the dialog.
			if (workbenchWindow == null)
			{
				IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
				workbenchWindow = windows[0];
			}
			Shell shell = workbenchWindow.getShell();
			EclipseContext context = CurrentContextProvider.seekContextFromCurrentState(true, true, true);

			String type = "observer.subjective.audio.general";
			String observationText = "[RECORDING AVAILABLE]";
			// The recording start becomes the event timestamp and the finalization request becomes
			// its last-activity timestamp; for example, a start of 1000 ms and a finalization of
			// 6000 ms give an event spanning 5 seconds.
			long startTime = recordingInfo.getRecordingStartTime().getTime();
			long endTime = recordingInfo.getRequestFinalizationTime().getTime();
			List<ObservationEventNamedParameter> params = new LinkedList<ObservationEventNamedParameter>();
			params.add(ObservationEventNamedParameter.create("Attachment.SoundRecording.Id", recordingInfo.getRecordingId()));
			IObservationEvent observationEvent = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent(type, startTime, observationText,params);
			observationEvent.setLastActivityTimestamp(endTime);
			
			SubjectiveObservationEditingDialogSpawner spawner = new SubjectiveObservationEditingDialogSpawner();
			spawner.createAndRunDialogInCreationMode(shell, context, observationEvent);
			// Reset runs only after createAndRunDialogInCreationMode returns.
			backgroundService.reset();
			
			refreshDependentUI();
		}
		catch (Exception ex)
		{
			EMooseConsoleLog.printStackTrace(ex);
		}
		return null;
	}

	@Override
	public boolean isEnabled() 
	{
		// The command is enabled regardless of the recording service's state.
		return true;
	}
}
