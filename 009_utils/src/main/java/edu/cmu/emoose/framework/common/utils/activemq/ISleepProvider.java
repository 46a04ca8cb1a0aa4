/*
 * Declares one operation that starts a sleep for a given duration.
 */
package edu.cmu.emoose.framework.common.utils.activemq;

public interface ISleepProvider {
	public void startSleep(long duration);
}
