/*
 * Receives a recording request's life-cycle events (filed, started, finished, cancelled,
 * finalized), each with the service state. Finalization also passes the recording details.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

public interface IRecordingRequestCallback {
	void onRequestFiled(SoundCaptureServiceState state); 
	void onRequestStarted(SoundCaptureServiceState state);
	void onRequestFinished(SoundCaptureServiceState state);
	void onRequestCancelled(SoundCaptureServiceState state);
	
	void onRequestFinalized(SoundCaptureServiceState state,
			FinalizedSoundRecordingInfo recordingInfo);
}
