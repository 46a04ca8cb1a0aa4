/*
 * Checked exception thrown when a request is filed while another is still active.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

public class SoundCaptureServiceBusy extends Exception
{

	// !!! CONSTRUCTORS !!! ===================================================

	public SoundCaptureServiceBusy()
	{
		super();
	}

}
