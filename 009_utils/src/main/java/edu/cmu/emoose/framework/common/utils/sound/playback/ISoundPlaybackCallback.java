package edu.cmu.emoose.framework.common.utils.sound.playback;

/**
 * The interface belonging to objects that are used as callback
 * by an ISoundPlaybackProvider while playing back a sound recording.
 * This allows notification of the beginning or the end of a playback.
 */
public interface ISoundPlaybackCallback 
{
	/**
	 * Called from the playback thread, not the caller of playbackFile().
	 */
	public void onPlaybackStarted();
	
	public void onPlaybackFinished();
	
	public void onPlaybackCancelled();
}
