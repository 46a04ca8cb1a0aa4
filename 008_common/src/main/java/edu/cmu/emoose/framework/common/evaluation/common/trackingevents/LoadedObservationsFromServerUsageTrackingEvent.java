/*
 * Records a load of observations from a server queue, keeping the number loaded and the queue name
 * in tevents_session_observationsloading, joined to tevents.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Inheritance(strategy=InheritanceType.JOINED )
@Table(name="tevents_session_observationsloading")
public class LoadedObservationsFromServerUsageTrackingEvent extends AbstractUsageTrackingEvent {

	/**
	 * Starts at 0, so toString prints a count even if the setter is never called. queueName starts
	 * null and prints as "null".
	 */
	protected Integer numberOfObservations = 0;
	
	protected String queueName = null;
	
	
	protected LoadedObservationsFromServerUsageTrackingEvent() {}
	
	public LoadedObservationsFromServerUsageTrackingEvent(
			Long trackingEventId) {
		super(trackingEventId);
	}
	
	public LoadedObservationsFromServerUsageTrackingEvent(
			Long trackingEventId, String userName, String recordingTag,
			Long sessionId, Long creationTimestamp) {
		super(trackingEventId,userName,recordingTag,sessionId,creationTimestamp);
	}
	
	public String toString() {
		// With 7 observations from queue "q" it gives "TrackingEvent: Loaded 7 observations from
		// queue q".
		return (new StringBuilder())
				.append("TrackingEvent: Loaded ")
				.append(numberOfObservations)
				.append(" observations from queue ")
				.append(queueName)
				.toString();
	}

	@Basic
	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	@Basic
	public Integer getNumberOfObservations() {
		return numberOfObservations;
	}

	public void setNumberOfObservations(Integer numberOfObservations) {
		this.numberOfObservations = numberOfObservations;
	}

	/**
	 * Trims only the inherited user name and recording tag.
	 */
	@Override
	public void trimExcessiveStrings() {
		super.trimExcessiveStrings();
	}
	
	
	
	
}
