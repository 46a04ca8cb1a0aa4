package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

/**
 * Indicates that a new session has been created on a client, and/or reported to the central server
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "tevents_session_started")
public class SessionStartedTrackingEvent extends AbstractUsageTrackingEvent {
	// --------------------------------------------------------------------------------------------------------
	// Constructor
	// --------------------------------------------------------------------------------------------------------

	/** Protected constructor required by JPA */
	protected SessionStartedTrackingEvent() {
	}

	/**
	 * Constructs a SessionStartedTrackingEvent with only the tracking event ID.
	 * 
	 * @param trackingEventId
	 *            Id for tracking event
	 */
	public SessionStartedTrackingEvent(Long trackingEventId) {
		// Only the id is set here; user name, recording tag, session and timestamp stay at
		// whatever the superclass constructor leaves them.
		super(trackingEventId);
	}

	/**
	 * Constructs a SessionStartedTrackingEvent with all fields specified
	 * 
	 * @param trackingEventId
	 *            Id for tracking event
	 * @param userName
	 *            name of user who performed this action
	 * @param recordingTag
	 *            identifier for recorded session
	 * @param sessionId
	 *            Id for eclipse session to which the event is related
	 * @param creationTimestamp
	 *            timestamp for when the action occurred on the Eclipse client
	 */
	public SessionStartedTrackingEvent(Long trackingEventId, String userName, String recordingTag, Long sessionId,
			Long creationTimestamp) {
		// All five values are passed straight up; sessionId and creationTimestamp are the
		// inherited fields that toString reads.
		super(trackingEventId, userName, recordingTag, sessionId, creationTimestamp);

	}

	// --------------------------------------------------------------------------------------------------------
	// Misc public methods
	// --------------------------------------------------------------------------------------------------------

	@Override
	public String toString() {
		// No separator precedes the timestamp, so session 7 at 1000 prints as "TrackingEvent:
		// Session 7 started1000". A null session or timestamp appends "null".
		return new StringBuilder().append("TrackingEvent: Session ").append(sessionId).append(" started")
				.append(this.creationTimestamp).toString();
	}

}
