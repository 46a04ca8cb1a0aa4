package edu.cmu.emoose.framework.common.utils.sound.playback;

import java.io.File;

/**
 * The interface belonging to sound player objects.
 *
 */
public interface ISoundPlaybackProvider 
{
	/**
	 * initialize a sound playback provider.
	 */
	public void initialize();
	
	/**
	 * shutdown a sound playback provider.
	 * Releases any resources allocated
	 * as part of initialize()
	 */
	public void shutdown();
	
	/**
	 * Start playback of a sound file, and notify a given callback
	 * when it begins, and when it finishes.
	 * @param soundFile File to playback
	 * @param callback Callback object to notify of playback progress.
	 */
	public void playbackFile(File soundFile, ISoundPlaybackCallback callback);
	
	/**
	 * Determines whether the sound player is busy or not.
	 * @return true if the object is busy, false otherwise
	 */
	public boolean isBusy();
	
	/**
	 * Cancels the current playback process, if one has started.
	 */
	public void cancelCurrentPlayback();
	
}
