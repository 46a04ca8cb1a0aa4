/*
 * Contract for a recording backend: setup, teardown, naming the next file, and starting and ending
 * a recording.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

public interface ISoundCaptureProvider {
	public void initialize();
	public void shutdown();
	public void setNextFilename(String filename);
	public void startRecording();
	public void endRecording();
}
