/*
 * Records an update of the context view as a memory-tree event in tevents_contextview and adds no
 * fields of its own. toString reports the inherited observation count and the method and resource
 * counts.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Inheritance(strategy=InheritanceType.JOINED )
@Table(name="tevents_contextview")
public class ContextViewUpdatedUsageTrackingEvent extends AbstractMemoryTreeBasedUsageTrackingEvent {


	protected ContextViewUpdatedUsageTrackingEvent() {}
	
	public ContextViewUpdatedUsageTrackingEvent(
			Long trackingEventId) {
		super(trackingEventId);
	}

	public ContextViewUpdatedUsageTrackingEvent(
			Long trackingEventId, String userName, String recordingTag,
			Long sessionId, Long creationTimestamp) {
		super(trackingEventId,userName,recordingTag,sessionId,creationTimestamp);
	}

	public String toString() {
		// With 3 observations, 10 methods and 2 resources it gives "TrackingEvent: Context view
		// updated with 3 observations from 10 methods and 2 resources."
		return (new StringBuilder())
				.append("TrackingEvent: Context view updated with ")
				.append(observationDetails.size())
				.append(" observations from ").append(countListedMethods)
				.append(" methods and ").append(countListedResources)
				.append(" resources.").toString();
	}


}
