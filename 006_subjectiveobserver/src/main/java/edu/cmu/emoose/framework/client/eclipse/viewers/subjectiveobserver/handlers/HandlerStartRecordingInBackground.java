/*
 * Starts a recording on the shared BackgroundSoundRecordingService singleton, logs the start, and
 * refreshes dependent UI; HandlerFinishRecordingQuietlyInBackground later ends and files it.
 * Exceptions are printed to the eMoose console and the handler returns null.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound.BackgroundSoundRecordingService;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Starts the sound recording in the background.
 */
public class HandlerStartRecordingInBackground extends
        AbstractBackgroundRecordingCommandHandler {

    public HandlerStartRecordingInBackground() {

    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            final BackgroundSoundRecordingService backgroundService = BackgroundSoundRecordingService.getInstance();
            assert backgroundService.isReadyToStartRecording();
            backgroundService.startBackgroundRecording();
            EMooseConsoleLog.log("Started background recording");

            // Refresh happens only when starting did not throw.
            refreshDependentUI();

            return null;
        } catch (Exception e) {
            EMooseConsoleLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Always enabled; state is not checked here.
     */
    public boolean isEnabled() {
        return true;
    }
}
