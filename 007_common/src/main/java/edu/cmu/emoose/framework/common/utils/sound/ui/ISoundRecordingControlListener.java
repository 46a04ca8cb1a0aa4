package edu.cmu.emoose.framework.common.utils.sound.ui;

/**
 * Listener interface for a SoundRecordingControl.  Allows the listener to 
 * check on the status of the recording control.
 * 
 */
public interface ISoundRecordingControlListener {
	// TODO -- where do you attach this listener?
	// TODO -- how does this relate to saving a text comment?
	
}
