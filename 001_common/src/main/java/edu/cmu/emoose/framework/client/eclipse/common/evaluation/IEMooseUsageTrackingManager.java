package edu.cmu.emoose.framework.client.eclipse.common.evaluation;

import edu.cmu.emoose.framework.common.evaluation.common.trackingevents.AbstractUsageTrackingEvent;

/**
 * Implementations receive init() before any submitTrackingEvent call.
 */
public interface IEMooseUsageTrackingManager {
	
	// This variable forces the tracking manager to be disabled,
	// regardless of the eMoose preference settings.
	public static final boolean FORCE_DISABLE_TRACKING = true;
	
	/**
	 * Needs to be called before submitting any tracking events.&nbsp;
	 * May or may not do anything, depending on the implementing class. 
	 */
	public void init();
	
	
	/**
	 * Submits the given tracking event.
	 */
	public void submitTrackingEvent(AbstractUsageTrackingEvent event);
	
}
