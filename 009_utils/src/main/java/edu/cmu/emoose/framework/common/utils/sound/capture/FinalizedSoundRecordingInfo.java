/*
 * Carries the identifier and four timestamps of a finalized recording as a plain mutable bean. It
 * is handed to IRecordingRequestCallback.onRequestFinalized together with the service state.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

import java.util.Date;

// Data-transfer object (DTO) describing a finalized recording.
public class FinalizedSoundRecordingInfo {
	/**
	 * Fields are package-private, so other classes in this package can read and write them without
	 * going through the accessors.
	 */
	String recordingId;
	Date   requestFilingTime;
	Date   recordingStartTime;
	Date   recordingUpdateTime;
	Date   requestFinalizationTime;
	
	public String getRecordingId() {
		return recordingId;
	}
	public void setRecordingId(String recordingId) {
		this.recordingId = recordingId;
	}
	public Date getRequestFilingTime() {
		return requestFilingTime;
	}
	/**
	 * Setters store the caller's Date object itself rather than a copy, so later changes to that
	 * Date show through the getters.
	 */
	public void setRequestFilingTime(Date requestFilingTime) {
		this.requestFilingTime = requestFilingTime;
	}
	public Date getRecordingStartTime() {
		return recordingStartTime;
	}
	public void setRecordingStartTime(Date recordingStartTime) {
		this.recordingStartTime = recordingStartTime;
	}
	public Date getRecordingUpdateTime() {
		return recordingUpdateTime;
	}
	public void setRecordingUpdateTime(Date recordingUpdateTime) {
		this.recordingUpdateTime = recordingUpdateTime;
	}
	public Date getRequestFinalizationTime() {
		return requestFinalizationTime;
	}
	public void setRequestFinalizationTime(Date requestFinalizationTime) {
		this.requestFinalizationTime = requestFinalizationTime;
	}	
}
