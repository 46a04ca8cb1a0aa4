/*
 * Forms the root of the usage tracking event hierarchy: an abstract entity in the tevents table
 * holding the event id, creation timestamp, user name, recording tag and session id shared by its
 * subclasses. With joined inheritance, each subclass adds its own table keyed on trackingEventId.
 * Subclass constructors pass these values up, and the trimExcessiveStrings overrides shown call
 * this one first before trimming their own strings.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import edu.cmu.emoose.framework.common.utils.persistence.StringTruncationUtilities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Inheritance(strategy=InheritanceType.JOINED )
@Table(name="tevents")
public abstract class AbstractUsageTrackingEvent implements Serializable{


	@Id
	protected Long trackingEventId;

	protected Long creationTimestamp = null;

	protected String userName = null;

	protected String recordingTag = null;

	protected Long sessionId = null;


	/**
	 * Needed by the persistence provider to build instances before it fills the fields.
	 */
	protected AbstractUsageTrackingEvent() {
	}
	
	public AbstractUsageTrackingEvent(
			Long trackingEventId) {
		this.trackingEventId = trackingEventId;
	}

	/**
	 * Sets every shared field, while the single-argument constructor leaves all but the id null.
	 */
	public AbstractUsageTrackingEvent(
			Long trackingEventId, String userName, String recordingTag, Long sessionId, Long creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
		this.userName = userName;
		this.recordingTag = recordingTag;
		this.sessionId = sessionId;
		this.trackingEventId = trackingEventId;
	}


	@Basic
	public Long getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Long creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	@Basic
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Basic
	public String getRecordingTag() {
		return recordingTag;
	}

	public void setRecordingTag(String recordingTag) {
		this.recordingTag = recordingTag;
	}

	@Basic
	public Long getSessionId() {
		return sessionId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	@Basic
	public Long getTrackingEventId() {
		return trackingEventId;
	}

	/**
	 * Protected, so only this class, its subclasses and the package can change the id.
	 */
	protected void setTrackingEventId(Long trackingEventId) {
		this.trackingEventId = trackingEventId;
	}

	public void trimExcessiveStrings() {
		recordingTag = StringTruncationUtilities.checkStringForLengthAndTruncate(recordingTag);
		userName = StringTruncationUtilities.checkStringForLengthAndTruncate(userName);
	}
}
