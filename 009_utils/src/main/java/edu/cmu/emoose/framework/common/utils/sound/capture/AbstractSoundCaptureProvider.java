package edu.cmu.emoose.framework.common.utils.sound.capture;

// Just so we can inherit the setNextFilename code here.

public abstract class AbstractSoundCaptureProvider implements
		ISoundCaptureProvider {

	/**
	 * Set by setNextFilename and left to subclasses to read; this class never clears it.
	 */
	protected String nextFilename;
	/**
	 * Empty defaults so subclasses override only what they need.
	 */
	public void initialize() {
	}
	public void shutdown() {
	}
	public void setNextFilename(String filename) {
		this.nextFilename = filename;
	}
}
