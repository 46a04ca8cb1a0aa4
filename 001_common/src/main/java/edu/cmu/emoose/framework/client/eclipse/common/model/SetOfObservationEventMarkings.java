/*
 * A HashSet of observation-event markings that can report the newest marking timestamp by scanning
 * all its elements.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.HashSet;

public class SetOfObservationEventMarkings extends HashSet<IObservationEventMarking> {

	private static final long serialVersionUID = 8944811760529506280L;
	
	/**
	 * Returns the timestamp on the latest marking in the Set of Markings
	 * 
	 * @return
	 */
	public Long getLatestTimestamp() {
		
		Long currentLatestTimestamp = null;
		for(IObservationEventMarking m : this) {
			// A null start lets the first marking always win, and an empty set returns null rather
			// than zero.
			if(currentLatestTimestamp == null || m.getMarkingTimestamp() > currentLatestTimestamp) {
				currentLatestTimestamp = m.getMarkingTimestamp();
			}
		}
		
		return currentLatestTimestamp;
	}
}
