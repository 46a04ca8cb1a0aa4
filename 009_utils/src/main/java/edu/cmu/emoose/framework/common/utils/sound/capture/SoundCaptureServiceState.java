/*
 * Holds a snapshot of a recording request's progress: its ids, its status, and when it was filed,
 * started, last updated and finalized. The service keeps one live instance and hands out copies
 * made by copyFrom. Each is... method tests for one status, and createFinalizedSoundRecordingInfo
 * packages the id and times for the finalization callback.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

import java.util.Date;

public class SoundCaptureServiceState
{
	public enum Status
	{
		/**
		 * NONE is the state after each reset; a request moves from FILED to STARTED, FINISHED and
		 * FINALIZED, or to CANCELLED along the way.
		 */
		NONE,
		FILED, STARTED, FINISHED, CANCELLED, ERROR, FINALIZED
	}
	
	public Long currentRequestId = null;
	
	public Status recordingStatus;
	
	public Date requestFilingTime = null;
	
	public Date recordingStartTime = null;
	
	public Date recordingUpdateTime = null;
	
	public Date requestFinalizationTime = null;
	
	public String recordingId = null;
	
	
	// !!! CONSTRUCTORS !!! ===================================================
	
	public SoundCaptureServiceState()
	{
		requestFinalizationTime = null;
		recordingStatus = Status.NONE;
	}

	public boolean isCurrentlyRecording() {
		if( recordingStatus == Status.STARTED )
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Field-by-field copy; the Date objects are shared with the source, not duplicated.
	 */
	public void copyFrom(
			SoundCaptureServiceState currentRecordingStatus)
	{
		this.currentRequestId = currentRecordingStatus.currentRequestId;
		this.requestFilingTime = currentRecordingStatus.requestFilingTime;
		this.recordingStartTime = currentRecordingStatus.recordingStartTime;
		this.recordingUpdateTime = currentRecordingStatus.recordingUpdateTime;
		this.recordingStatus = currentRecordingStatus.recordingStatus;
		this.recordingId = currentRecordingStatus.recordingId;
		this.requestFinalizationTime = currentRecordingStatus.requestFinalizationTime; 
	}

	public boolean isReadyForStart() {
		if( recordingStatus == Status.FILED )
		{
			return true;
		}
		return false;
	}

	public boolean isSuccessfullyFinished() {
		if( recordingStatus == Status.FINISHED )
		{
			return true;
		}
		return false;
	}
	
	public boolean isCancelled() {
		if( recordingStatus == Status.CANCELLED )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Status and request id are not carried into the info.
	 */
	public FinalizedSoundRecordingInfo createFinalizedSoundRecordingInfo()
	{
		FinalizedSoundRecordingInfo info = new FinalizedSoundRecordingInfo();
		
		info.setRecordingId( this.recordingId );
		info.setRecordingStartTime( this.recordingStartTime );
		info.setRecordingUpdateTime( this.recordingUpdateTime );
		info.setRequestFilingTime( this.requestFilingTime );
		info.setRequestFinalizationTime( this.requestFinalizationTime );

		return info;
	}
	
}
