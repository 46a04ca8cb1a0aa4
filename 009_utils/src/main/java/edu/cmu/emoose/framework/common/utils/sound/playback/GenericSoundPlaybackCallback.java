package edu.cmu.emoose.framework.common.utils.sound.playback;

/**
 * A Generic sound playback callback which does nothing.
 * It is meant to behave as a Null Object for the 
 * ISoundPlaybackCallback pattern. 
 */
public class GenericSoundPlaybackCallback implements ISoundPlaybackCallback
{
	/**
	 * Does nothing.
	 */
	public void onPlaybackCancelled() {}

	/**
	 * Does nothing.
	 */
	public void onPlaybackFinished() {}

	/**
	 * Does nothing.
	 */
	public void onPlaybackStarted() {}

}
