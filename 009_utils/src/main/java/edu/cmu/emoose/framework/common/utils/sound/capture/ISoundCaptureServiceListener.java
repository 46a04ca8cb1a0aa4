package edu.cmu.emoose.framework.common.utils.sound.capture;

public interface ISoundCaptureServiceListener {
	
	public void onRecordingStatusChange(SoundCaptureServiceState state);
	/**
	 * Call this to let your users know that everything is being reset / restarted.
	 * Gives the users a chance to change their event handlers.
	 */
	public void onSoundCaptureServiceReset();

}
