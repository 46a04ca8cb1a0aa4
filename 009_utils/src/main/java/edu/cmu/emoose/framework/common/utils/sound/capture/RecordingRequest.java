/*
 * Package-private mutable record of one recording request: its id, callback, automatic-start flag,
 * timestamps and recording identifier.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

import java.util.Date;

class RecordingRequest {

	Long id; 
	IRecordingRequestCallback callback;
	Date filingTime = null;
	Date recordingStartTime = null;
	Date recordingEndTime = null;
	boolean automaticStart;
	public String recordingId;
}
