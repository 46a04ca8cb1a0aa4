package edu.cmu.emoose.framework.client.eclipse.common.model.markings.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.utils.collections.impl.MultimapImpl;

/**
 * Orders markings by timestamp, and allows multiple to be associated with a single long identifier
 */
class MultimapOfObservationIdsToTimestampedMarkings extends MultimapImpl<Long, IObservationEventMarking> {

	/**
	 * Each identifier's values go into a SetOfObservationEventMarkings, which supplies the
	 * timestamp ordering the class relies on.
	 */
	@Override
	public SetOfObservationEventMarkings generateEmptyCollection() {
		return new SetOfObservationEventMarkings();
	}

	
}
