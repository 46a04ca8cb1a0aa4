/*
 * A do-nothing tracking manager: init and submitTrackingEvent have empty bodies, so every
 * submitted event is dropped.
 */
package edu.cmu.emoose.framework.client.eclipse.common.evaluation;

import edu.cmu.emoose.framework.common.evaluation.common.trackingevents.AbstractUsageTrackingEvent;

public class DummyEMooseUsageTrackingManager implements IEMooseUsageTrackingManager {

	@Override
	public void init() {
	}

	@Override
	public void submitTrackingEvent(AbstractUsageTrackingEvent event) {
	}

}
