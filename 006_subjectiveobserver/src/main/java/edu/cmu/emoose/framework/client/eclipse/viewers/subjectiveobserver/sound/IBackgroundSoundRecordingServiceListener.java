package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound;

/**
 * edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound
 * 
 */
public interface IBackgroundSoundRecordingServiceListener {

	/**
	 * Callback indicating BackgroundSoundRecordService officially started recording
	 */
	public void onRecordingStarted();
	
	/**
	 * Callback indicating BackgroundSoundRecordService officially cancelled current 
	 * recording session and request.
	 */
	public void onRecordingCancelled();
	
	/**
	 * Callback indicating BackgroundSoundRecordService finished creating recording
	 * file.
	 */
	public void onRecordingAccepted();
	
	/**
	 * Callback used when BackgroundSoundRecordingService is reset.
	 */
	public void onReset();
	
	/**
	 * Method called to update UI with current recording duration
	 * 
	 * @param durationInMS -- Recording duration (in milliseconds) of current recording session
	 */
	public void updateRecordingDuration(long durationInMS);

}
