/*
 * Pauses the calling thread for the given milliseconds, printing and swallowing any interruption.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui;

public class EclipseSleepUtility
{

	public static void sleepCurrentThread(int timeMS)
	{
		try
		{
			Thread.sleep(timeMS);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

}
