package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound.BackgroundSoundRecordingService;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler for the Cancel Recording command -- responsible for discarding the recording that is currently in progress but not yet finalized; the background sound
 * recording service is expected to be ready when this handler is executed
 */
public class HandlerCancelRecordingInBackground extends AbstractBackgroundRecordingCommandHandler
{
	/**
	 * The constructor.
	 */
	public HandlerCancelRecordingInBackground() 
	{ }

	
	/**
	 * Discards the recording in progress and resets the service so that a new recording can start.
	 */
	public Object execute(ExecutionEvent arg0) throws ExecutionException
	{
		try{
			BackgroundSoundRecordingService backgroundService = BackgroundSoundRecordingService.getInstance();
			assert(backgroundService.isReadyToStartRecording());
			
			backgroundService.cancelRecording();
			EMooseConsoleLog.log("Cancel recording");
			// Reset runs after cancel, so the service is left ready even though no recording was
			// finalized.
			backgroundService.reset();
			
			// Refreshes dependent UI so it shows that no recording is in progress.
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
		return true;
	}
}
