package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound;

import eclipsebasedsubjectiveobserver.Activator;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers.AbstractBackgroundRecordingCommandHandler;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers.RecordingIdentifierGeneratorForSubjectiveObservations;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences.EclipseSubjectiveObservationsPreferenceConstants;
import edu.cmu.emoose.framework.common.utils.sound.capture.FinalizedSoundRecordingInfo;
import edu.cmu.emoose.framework.common.utils.sound.capture.IRecordingRequestCallback;
import edu.cmu.emoose.framework.common.utils.sound.capture.ISoundCaptureServiceListener;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureService;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureServiceState;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.Preferences;

/**
 * edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound
 * 
 * Service for handing background recording when using the Subjective Observer
 * viewers. Intended to be initialized one time using the initialize() method
 * and reset with reset() after completion of each recording.
 * 
 * Listeners can be registered for changes to recording status. Right now,
 * Listeners should only be registered once using the addlistener method; the
 * Listeners are not reregistered or unregistered if the service is reset.
 * 
 */
public class BackgroundSoundRecordingService implements
		IRecordingRequestCallback, ISoundCaptureServiceListener {

	/**
	 * Flag used to determine whether this service is initialized when the viewer
	 * perspective is initialized, or only when first needed.
	 */
	private static final boolean FORCE_INITIALIZE_AT_STARTUP = false;
	
	/**
	 * Boolean that tracks whether recording is now happening
	 */
	protected boolean isCurrentlyRecording = false;

	/**
	 * Sound capture service object used to do recording
	 */
	protected SoundCaptureService scs = null;
	
	/**
	 * Stores info about finalized recording file if recording has been finished;
	 * set when notification of finalization is received from sound capture service
	 */
	protected volatile FinalizedSoundRecordingInfo finalizedRecordingInfo = null;
	
	/**
	 * List of listeners 
	 */
	protected List<IBackgroundSoundRecordingServiceListener> listeners;
	
	/**
	 * Flag used to track whether initialize() has been called; if not when other methods
	 * are call (e.g. the isReady... methods), the service is automatically initialized.
	 */
	protected boolean isInitialized = false;
	
	/**
	 * Initializes the service; further calls only log an error.
	 */
	public void initialize() {
		if(isInitialized) {
			EMooseConsoleLog.error("BackgroundSoundRecordingService is already initialized");
		} else {
			isCurrentlyRecording = false;
			// Failures are only logged and isInitialized is still set below, so setup is attempted
			// once and is not retried on later calls.
			try {
				scs = SoundCaptureService.getInstance();
				scs.addListener(this);
				
				// Set path where user's sound recording should be stored
				Preferences prefs = Activator.getDefault().getPluginPreferences();
				// Read once at initialization; this class does not pass later changes to this
				// preference on to the capture service.
				String soundFilePath = prefs.getString(EclipseSubjectiveObservationsPreferenceConstants.P_SUBJECTIVEOBSERVER_SOUND_PATH);
				scs.setRecordingFilesDirectory(soundFilePath);
				
				listeners = new LinkedList<IBackgroundSoundRecordingServiceListener>();
			} catch(Exception e) {
				EMooseConsoleLog.printStackTrace(e);
			}
			isInitialized = true;
		}
	}
	
	/**
	 * Use for registering listeners
	 */
	public void addListener(IBackgroundSoundRecordingServiceListener listener) {
		if(!isInitialized) {
			initialize();
		}
		listeners.add(listener);
	}
	
	/**
	 * Use for removing listeners
	 */
	public void removeListener(IBackgroundSoundRecordingServiceListener listener) {
		if(!isInitialized) {
			initialize();
		}
		listeners.remove(listener);
	}
	
	/**
	 * Reset method to prepare for next recording request; must be called
	 * after finishing or cancelling recording request.
	 */
	public void reset() {
		if(!isInitialized) {
			initialize();
		}
		
		// Callers must finish or cancel first; reset refuses to run mid-recording.
		if(isCurrentlyRecording()) {
			throw new RuntimeException("Cannot reset while recording");			
		} else {
			// Cleared so a later finishRecordingAndFinalize waits for a new finalization callback
			// instead of returning the previous result.
			finalizedRecordingInfo = null;
			isCurrentlyRecording = false;
			
			// Notify listeners of reset
			for(IBackgroundSoundRecordingServiceListener listener : listeners) {
				listener.onReset();
			}
		}		
	}

	/**
	 * Shut down the BackgroundSoundRecordService
	 */
	public void shutdown() {
		// Nothing to do yet
	}
	
	/**
	 * Check whether a new recording can be started
	 * @return boolean
	 */
	public boolean isReadyToStartRecording() {
		if(!isInitialized) {
			initialize();
		}
		
		if(isCurrentlyRecording) {
			return false;
		}
		
		// The local flag clears on onRequestFinished, before files are finalized, so the capture
		// service's own busy state is also checked.
		if(scs.isBusy()) {
			return false;
		}
			
		return true;
	}
	
	/**
	 * Check whether we are currently recording audio input
	 * @return boolean
	 */
	public boolean isCurrentlyRecording() {
		if(!isInitialized) {
			initialize();
		}
		
		return isCurrentlyRecording;
	}
	
	/**
	 * Initiate a background sound recording request.
	 */
	public void startBackgroundRecording() {
		if(!isInitialized) {
			initialize();
		}
		
		// Prepare for recording...
		finalizedRecordingInfo = null;
		
		// Start recording session if not still busy
		if(isReadyToStartRecording()) {
			try {
				// Created and assign an identifier generator
				RecordingIdentifierGeneratorForSubjectiveObservations generator = 
						new RecordingIdentifierGeneratorForSubjectiveObservations();
				// A new generator is assigned for every recording.
				scs.setRecordingIdentifierGenerator(generator);
				
				// Actually start recording
				scs.fileRequest(this, true);
				// Set right after the request is filed; onRequestStarted sets it again when
				// recording actually begins. If fileRequest throws, the flag stays false.
				isCurrentlyRecording = true;				
			} catch(Exception e) {
				EMooseConsoleLog.printStackTrace(e);
			}
		} else {
			// Unlike capture-service errors above, which are only logged, this reaches the caller.
			throw new RuntimeException("Not ready for recording...");
		}
	}

	/**
	 * Forcibly stop a recording session and cancel creation of recording
	 * session. SoundCaptureService will issue a onRequestCancelled callback when
	 * recording session actually finishes.
	 */
	public void cancelRecording() {
		// The flag is not cleared here; onRequestCancelled clears it once the capture service
		// confirms.
		if(isCurrentlyRecording()) {
			try {
				scs.forceCancelRecording();
			} catch(Exception e) {
				EMooseConsoleLog.printStackTrace(e);
			}
		} else {
			throw new RuntimeException("Not recording...");
		}
	}

	/**
	 * Forcibly stop and finalize a recording session. Finalization of files
	 * will take some time, as such time will issue an onRequestFinalized
	 * callback when ready. Regular recording will be flushed and closed, and 
	 * this method will wait until the finalization completed before returning
	 * finalization file information.
	 */
	public FinalizedSoundRecordingInfo finishRecordingAndFinalize() {
		if(!isInitialized) {
			initialize();
		}
		
		if(isCurrentlyRecording()) {
			try {
				// Issue finish and finalize commands to Sound Capture Service
				scs.forceFinishRecording();
				// Both commands are issued before waiting; results arrive later through
				// onRequestFinished and onRequestFinalized.
				scs.forceFinalizeCurrentRequest();
					
				// Wait for finalization results to be provided
				while(finalizedRecordingInfo==null) {
					// Polls every 50 ms with no timeout until onRequestFinalized sets the field.
					// That callback must arrive on another thread, or this loop never ends.
					Thread.sleep(50);
				}
				
				isCurrentlyRecording = false;
				
				// Notify listeners of recording accept
				for(IBackgroundSoundRecordingServiceListener listener : listeners) {
					listener.onRecordingAccepted();
				}
				
				// Return the finalization info
				return finalizedRecordingInfo;
			} catch(Exception e) {
				// Any exception, including an interrupted sleep, is logged and the method falls
				// through to return null.
				EMooseConsoleLog.printStackTrace(e);
			}
		} else {
			throw new RuntimeException("Not recording...");
		}
		
		// Reached only if finishing the recording failed
		return null;
	}
	
	/**
	 * Instance of this class
	 */
	static BackgroundSoundRecordingService instance = null;
	
	/**
	 * Return a reference to the singleton instance of this class, creating it if necessary
	 * 
	 * @return instance
	 */
	public static BackgroundSoundRecordingService getInstance() {
		// Created on first call; later calls return the same object.
		if(instance==null) {
			instance = new BackgroundSoundRecordingService();
		}
		return instance;
	}

	// ===================================================================
	// Implementation of methods defined in 
	// IRecordingRequestCallback and ISoundCaptureServiceListener for 
	// receiving callback notifications from SoundCaptureService
	// ===================================================================	
	/**
	 * Callback that indicates SoundCaptureService received a request to cancel 
	 * the current recording,  and indicates that recording has now finished.
	 */
	public void onRequestCancelled(SoundCaptureServiceState result) {
		isCurrentlyRecording = false;
		
		// Notify listeners of cancellation finished
		for(IBackgroundSoundRecordingServiceListener listener : listeners) {
			listener.onRecordingCancelled();
		}
		
		EMooseConsoleLog.log("Actually cancelled recording");
	}

	/**
	 * Callback that indicates SoundCaptureService finished the creation of and
	 * filing of a new recording request.
	 */
	public void onRequestFiled(SoundCaptureServiceState result) {
		AbstractBackgroundRecordingCommandHandler.refreshDependentUI();
	}
	
	/**
	 * Callback that indicates SoundCaptureService finished finalizing files 
	 * for a recording request.
	 * 
	 * @param finalizedSoundRecordingInfo -- FinalizedSoundRecordingInfo object that 
	 * contains details of the finalized recording files.
	 */
	public void onRequestFinalized(SoundCaptureServiceState result,
			FinalizedSoundRecordingInfo finalizedSoundRecordingInfo) {
		finalizedRecordingInfo = finalizedSoundRecordingInfo;
		AbstractBackgroundRecordingCommandHandler.refreshDependentUI();
	}
	
	/**
	 * Callback that indicates SoundCaptureService finished stopping 
	 * recording for an existing request, but has not yet finalized files.
	 */
	public void onRequestFinished(SoundCaptureServiceState result) {
		// Cleared before files are finalized; finishRecordingAndFinalize waits on
		// finalizedRecordingInfo, not on this flag.
		isCurrentlyRecording = false;
		AbstractBackgroundRecordingCommandHandler.refreshDependentUI();
	}
	
	/**
	 * Callback that indicates SoundCaptureService finished starting
	 * another recording for an existing request.
	 */
	public void onRequestStarted(SoundCaptureServiceState result) {
		isCurrentlyRecording = true;
		
		// Notify listeners of recording start 
		for(IBackgroundSoundRecordingServiceListener listener : listeners) {
			listener.onRecordingStarted();
		}
		
		EMooseConsoleLog.log("Actually started recording");
		AbstractBackgroundRecordingCommandHandler.refreshDependentUI();
	}

	/**
	 * ISoundCaptureServiceListener method for receiving UI status updates from
	 * SoundCaptureService
	 */
	public void onRecordingStatusChange(SoundCaptureServiceState currentRecordingStatus) {
		// Only the STARTED status reports a duration; every other status just refreshes the UI.
		if(currentRecordingStatus.recordingStatus==SoundCaptureServiceState.Status.STARTED) {
	    	assert(currentRecordingStatus.recordingStartTime!=null);
	      	assert(currentRecordingStatus.recordingUpdateTime!=null);
	    	// Elapsed milliseconds. For example, a start at 1000 ms and an update at 4500 ms give
	    	// 3500. The asserts above run only when assertions are enabled.
	    	long timediff = currentRecordingStatus.recordingUpdateTime.getTime() - currentRecordingStatus.recordingStartTime.getTime();
        
			// Notify listeners of duration change -- in ms
			for(IBackgroundSoundRecordingServiceListener listener : listeners) {
				listener.updateRecordingDuration(timediff);
			}	
		}
		AbstractBackgroundRecordingCommandHandler.refreshDependentUI();
	}

	public void onSoundCaptureServiceReset() {
		AbstractBackgroundRecordingCommandHandler.refreshDependentUI();
	}
	
}
