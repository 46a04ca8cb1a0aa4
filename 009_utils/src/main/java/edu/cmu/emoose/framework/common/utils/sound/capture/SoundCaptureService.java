/*
 * Records sound for one request at a time. fileRequest checks that the service is free, resets the
 * state, assigns ids, marks the request FILED and starts a handler thread for it. That thread
 * either starts capture at once or waits for forceStartRecording. It then polls every 500 ms until
 * recording stops or runs past maximalRecordingTime, and reports the outcome to the request's
 * callback. Every step shares activeRequest and currentState under the service's lock, and state
 * changes reach listeners as copies. A finished request stays active, blocking new ones, until
 * forceFinalizeCurrentRequest hands out the recording info and resets; a cancellation resets at
 * once.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture;

import edu.cmu.emoose.framework.common.utils.files.FileUtilities;
import edu.cmu.emoose.framework.common.utils.sound.capture.internal.javasound.JavaSoundBasedCaptureProvider;
import edu.cmu.emoose.framework.common.utils.sound.playback.GenericSoundPlaybackCallback;
import edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackCallback;
import edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider;
import edu.cmu.emoose.framework.common.utils.sound.playback.internal.javasound.JavaSoundBasedPlaybackProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SoundCaptureService
{
	/**
	 * Created lazily by getInstance; instances built with the constructor alone are not
	 * initialized.
	 */
	private static SoundCaptureService instance = null;
	
	/**
	 * The request being served; null means idle. Only fileRequest sets it, and each reset clears
	 * it.
	 */
	private RecordingRequest activeRequest = null;
	
	/**
	 * Live state, replaced by a fresh NONE state on each reset; it stays null until initialize or
	 * reset runs, which is why readers test it for null.
	 */
	private SoundCaptureServiceState currentState = null;
		
	private List<ISoundCaptureServiceListener> listeners;
	
	private ISoundPlaybackProvider playbackProvider = null;
	
	private ISoundCaptureProvider captureProvider = null;
	
	/**
	 * Milliseconds, since it is compared with a difference of currentTimeMillis values: 20000 is
	 * 20 seconds.
	 */
	private long DEFAULT_MAXIMAL_RECORDING_TIME = 20000;
	
	private long maximalRecordingTime = DEFAULT_MAXIMAL_RECORDING_TIME;
	
	// Default mechanisms for recording ID generation
	// TODO refactor it to separate object
	
	// Recordings related
	protected String recordingFilesDirectory = null;
	/**
	 * When this is null, or returns null, generateRecordingId falls back to a TEMPREC_ id.
	 */
	protected IRecordingIdentifierGenerator recordingIdentifierGenerator = null;

	// !!! CONSTRUCTORS !!! ===================================================
	
	public SoundCaptureService()
	{
		// Providers and state are not created here; call initialize, or use getInstance, which
		// does.
		listeners = new ArrayList<ISoundCaptureServiceListener>(2);
	}
	
	// !!! METHODS !!! ========================================================
	
	public void addListener(ISoundCaptureServiceListener listener)
	{
		// No duplicate check: a listener added twice is notified twice.
		listeners.add(listener);
	}
	
	public void removeListeners(ISoundCaptureServiceListener listener)
	{
		listeners.remove( listener );
	}
	
	// ------------- Initialization and "before first use" methods ------------
	
	public static SoundCaptureService getInstance()
	{
		if( instance == null )
		{
			instance = new SoundCaptureService();
			instance.initialize();
		}
		
		return instance;
	}
	
	/**
	 * Initializes capture before playback, then resets so that currentState is set before any
	 * request is filed.
	 */
	public void initialize()
	{
		captureProvider = new JavaSoundBasedCaptureProvider();
		captureProvider.initialize();

		playbackProvider = new JavaSoundBasedPlaybackProvider();
		playbackProvider.initialize();

		reset();
	}
	
	public void shutdown()
	{
		// Reset comes first so listeners see the idle state before the providers shut down.
		reset();
		captureProvider.shutdown();
		playbackProvider.shutdown();
	}
	
	// ----------------- Request handling methods ---------------------------
	
	public synchronized boolean isBusy()
	{
		// Reports busy whenever a request exists; during an active recording this returns true, so
		// a new request cannot be filed over it.
		if( activeRequest == null )
		{
			return false;
		}
		// After initialize, currentState is never null, so a set activeRequest alone decides; a
		// FINISHED request still counts as busy until it is finalized.
		if( currentState == null )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns a new object filled by copyFrom, so callers that change its fields leave the live
	 * state alone; returns null before initialization.
	 */
	public synchronized SoundCaptureServiceState getCurrentState()
	{
		if( currentState == null )
		{
			return null;
		}
		
		SoundCaptureServiceState result = new SoundCaptureServiceState();
		result.copyFrom( currentState );
		return result;
	}
	
	/**
	 * Request recording from sound capture service.
	 * @param callbackLocation
	 * @return the identifier of the filed request
	 */
	public synchronized Long fileRequest(
			IRecordingRequestCallback callbackLocation,
			final  boolean immediateStart
			)
			throws SoundCaptureServiceBusy
	{	
		if( this.isBusy() )
			throw new SoundCaptureServiceBusy();
		
		// Reset state
		reset();
		
		// A recording id is derived from the request id; with no generator, request 3 gives
		// TEMPREC_3_ followed by the current time in milliseconds.
		long newRequestId = generateRequestId();
		String recordingId = generateRecordingId( newRequestId );
		
		RecordingRequest  recordingRequest = new RecordingRequest();
		recordingRequest.callback = callbackLocation;
		recordingRequest.id = newRequestId;
		recordingRequest.filingTime = new Date();
		recordingRequest.automaticStart = immediateStart;
		recordingRequest.recordingId = recordingId;
		
		// set active request
		activeRequest = recordingRequest;
		
		// set current state to FILED
		currentState.recordingStatus = SoundCaptureServiceState.Status.FILED;
		currentState.requestFilingTime = recordingRequest.filingTime;
		currentState.currentRequestId = newRequestId;
		currentState.recordingId = recordingId;
		
		// Listeners and the callback below run while this method still holds the lock.
		updateListeners();
		
		// Callback - Request has been filed 
		callbackLocation.onRequestFiled( getCurrentState() );
		
		// Start thread that handles this request 
		RequestHandlerRunnable runnable = new RequestHandlerRunnable();
		// The handler thread is given this request, so it never acts on a later one.
		runnable.handledRequest = recordingRequest;
		// The thread's first state check needs the service lock, so it cannot start recording
		// before fileRequest returns.
		new Thread( runnable ).start();
		
		return newRequestId;
	}
	
	/**
	 * Each force method takes the lock and delegates; it throws RuntimeException when no request
	 * is active or the status does not allow the step.
	 */
	public synchronized void forceStartRecording()
	{
		actuallyStartRecording();
	}
	
	public synchronized void forceFinishRecording()
	{
		actuallyFinishRecording();
	}
	
	public synchronized void forceCancelRecording()
	{
		actuallyCancelRecording();
	}
	
	/**
	 * Finalize checks only that a request is active, not its status.
	 */
	public synchronized void forceFinalizeCurrentRequest()
	{
		actuallyFinalizeRecording();
	}
	
	public void requestRecordingPlayback(
			String recordingId
			)
	{
	
		try
		{
			// Any running playback is cancelled, so only one file plays at a time.
			if( playbackProvider.isBusy() )
			{
				System.err.println( "Playback provider already busy... Stopping its playback" );
				playbackProvider.cancelCurrentPlayback();
			}
			
			// The path built here is the same one a recording with this id was written to.
			String filename = generateFullPathForRecording( recordingId, true );
	
			File file = new File( filename );
			if( ! file.exists() )
			{
				// A missing file lands in the catch below and is only printed; the caller gets no
				// error.
				throw new RuntimeException( "Cannot find file: " + file );
			}
			
			ISoundPlaybackCallback tempCallback = new GenericSoundPlaybackCallback()
			{
				public void onPlaybackFinished() {
					System.out.println( "Playback finished..." );
				}
			};
			
			playbackProvider.playbackFile(
					file,
					tempCallback
					);


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void requestStopPlayback()
	{
		try
		{
			System.out.println( "RECEIVED REQUEST TO STOP PLAYBACK" );
			playbackProvider.cancelCurrentPlayback();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void requestRemoveRecording(
			String recordingId
			)
	{
		System.out.println( "RECEIVED REQUEST TO REMOVE RECORDING: " + recordingId );
	}
	
	// ================ Utility (internal operations) =======================================
	
	private void actuallyStartRecording()
	{
		if( activeRequest == null )
		{
			throw new RuntimeException( "No active request" );
		}
		if( currentState == null 
				|| ! currentState.isReadyForStart()
			)
		{
			throw new RuntimeException( "Not in 'filed' status" );
		}
		
		try {
			// The directory is created before each start; if that fails, the request is cancelled,
			// which calls onRequestCancelled and resets.
			FileUtilities.createPathIfNecessary( getRecordingFilesDirectory() );
		} catch (Exception e) {
			System.err.println( "Bad recording path" );
			e.printStackTrace();
			forceCancelRecording();
			return;
		}
		
		
		
		// TODO get format information
		String filename = generateFullPathForRecording( currentState.recordingId, false );
		
		// Start time is taken before capture begins, so the handler's time limit counts from just
		// before startRecording.
		captureProvider.setNextFilename( filename );
		
		// Get timers
		Date startTime = new Date();
		
		// Actually start recording
		try
		{
			// A failing start cancels the request, as a bad recording path does above.
			captureProvider.startRecording();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			forceCancelRecording();
			return;
		}
		
		// Status reaches STARTED only after capture started without an exception.
		currentState.recordingStatus = SoundCaptureServiceState.Status.STARTED;
		currentState.recordingStartTime = startTime;
		currentState.recordingUpdateTime = new Date();
		updateListeners();
		
		// Callback
		activeRequest.callback.onRequestStarted( getCurrentState() );
	}
	
	private void actuallyFinishRecording()
	{
		if( activeRequest == null )
		{
			throw new RuntimeException( "No active request" );
		}
		if( currentState == null
				|| ! currentState.isCurrentlyRecording() )
		{
			throw new RuntimeException( "No active recording" );
		}
		
		// Actually finish recording
		try
		{
			// Errors from endRecording are only printed; the status still becomes FINISHED.
			captureProvider.endRecording();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Date finishTime = new Date();
		
		currentState.recordingStatus = SoundCaptureServiceState.Status.FINISHED;
		currentState.recordingUpdateTime = finishTime;
		// No callback here: the handler thread sees FINISHED on its next poll and calls
		// onRequestFinished.
		updateListeners();
	}
	
	private void actuallyCancelRecording()
	{
		if( activeRequest == null )
		{
			throw new RuntimeException( "No active request" );
		}
		if( currentState == null )
		{
			throw new RuntimeException( "No active recording" );
		}
		
		Date cancelTime = new Date();
		
		// If there is recording currently in progress cancel it
		try
		{
			// The capture device is stopped only if recording had started; a FILED request just
			// changes status.
			if( currentState.recordingStatus == SoundCaptureServiceState.Status.STARTED )
			{
				captureProvider.endRecording();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		currentState.recordingStatus = SoundCaptureServiceState.Status.CANCELLED;
		currentState.recordingUpdateTime = cancelTime;
		
		// The callback is made here because reset below clears activeRequest, after which the
		// handler thread returns without reporting.
		updateListeners();

		// Callback
		activeRequest.callback.onRequestCancelled( getCurrentState() );

		// Actually reset device
		reset();
	}
	
	private void actuallyFinalizeRecording()
	{
		if( activeRequest == null )
		{
			throw new RuntimeException( "No active request" );
		}
		if( currentState == null )
		{
			throw new RuntimeException( "No active recording" );
		}
		
		Date finalizeTime = new Date();
		
		// The finalization time is set before the info is built so the info carries it; reset then
		// returns the service to NONE.
		currentState.recordingStatus = SoundCaptureServiceState.Status.FINALIZED;
		currentState.requestFinalizationTime = finalizeTime;

		// Callback
		activeRequest.callback.onRequestFinalized(
				getCurrentState(),
				currentState.createFinalizedSoundRecordingInfo()
				);

		// Actually reset device
		reset();
	}
	
	/**
	 * Static, so ids rise across all instances: the first request gets 0, then 1, 2 and so on.
	 */
	private static long requestCounter = 0;

	private long generateRequestId()
	{
		return requestCounter++;
	}
	
	private String generateRecordingId(
			Long requestId
			)
	{
		if( this.recordingIdentifierGenerator != null )
		{
			String newId = this.recordingIdentifierGenerator.generateRecordingIdentifier(
					requestId
					);
			
			if( newId != null )
			{
				return newId;
			}
		}

		// The time suffix keeps ids apart across runs, where the counter restarts at 0.
		StringBuffer sb = new StringBuffer();
		
		// Generate simple id as a temporary one
		sb.append( "TEMPREC_" );
		sb.append( requestId );
		sb.append( "_" );
		sb.append( System.currentTimeMillis() );
		
		return sb.toString();
	}
	
	public String getCurrentRecordingId()
	{
		if( currentState == null )
		{
			return null;
		}
		
		return currentState.recordingId;
	}
	
	public String generateFilenameForRecordingId(
			String recordingId
			)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( recordingId );
		sb.append( ".wav" );
		
		return sb.toString();
	}
	
	public String generateFullPathForRecording(
			String recordingId,
			boolean isTemporary
			)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( this.getRecordingFilesDirectory() );
		sb.append( FileUtilities.getPathSeparator() );
		sb.append( generateFilenameForRecordingId( recordingId ) );
		
		return sb.toString();
	}
	
	
	/**
	 * Each listener gets onSoundCaptureServiceReset and then the new NONE state.
	 */
	public synchronized void reset()
	{
		activeRequest = null;
		currentState = new SoundCaptureServiceState();
		for( ISoundCaptureServiceListener listener : listeners )
		{
			listener.onSoundCaptureServiceReset();
			listener.onRecordingStatusChange( getCurrentState() );
		}
	}
	
	private void updateListeners()
	{
		for( ISoundCaptureServiceListener listener : listeners )
		{
			// getCurrentState is called per listener, so each listener gets its own copy.
			listener.onRecordingStatusChange( getCurrentState() );
		}
	}
	
	/**
	 * Runs once per filed request, polling the shared state every 500 ms under the service lock,
	 * and stops acting once its request is no longer the active one.
	 */
	class RequestHandlerRunnable implements Runnable
	{
		/**
		 * Poll interval in milliseconds; it is also how finely the time limits below are checked.
		 */
		private int THREAD_SLEEP_TIME = 500; 
		/**
		 * With 500 ms polls, a manual request not started within about 10 seconds is cancelled:
		 * cycles reaches 21 on the poll at about 10 s, and 21 > 20.
		 */
		private int MAXIMAL_CYCLES_FOR_START = 20;
		
		RecordingRequest handledRequest = null;
		
		public void run() {
			try
			{
				// Given by fileRequest because cancel and finalize reset activeRequest to null while
				// this thread still needs the callback.
				RecordingRequest request = handledRequest;

				System.out.println( "Handling request " + request );
						
				int cycles = 0;
				
				// Wait for the start of recording
				if( ! request.automaticStart )
				{
					// Ends once the request is no longer active or its status leaves FILED, for
					// example after forceStartRecording or a cancel.
					while( true )
					{
						synchronized( SoundCaptureService.this )
						{
							if( activeRequest != request
									|| currentState.recordingStatus != SoundCaptureServiceState.Status.FILED )
							{
								break;
							}
							cycles++;
							if( cycles > MAXIMAL_CYCLES_FOR_START )
							{
								// After cancel the request is no longer active, so the loop ends on
								// its next test.
								forceCancelRecording();
							}
						}
						
						// Sleeping outside the lock lets the force methods run between polls.
						Thread.sleep( THREAD_SLEEP_TIME );
						continue;
					}
				}
				else
				{
					// Attempt automatic start
					synchronized( SoundCaptureService.this )
					{
						// The request may already have been cancelled when the lock is taken; if
						// the start fails, it cancels and resets, and the loop below exits at
						// once.
						if( activeRequest == request )
						{
							forceStartRecording();
						}
					}
				}

				// Wait for the end of recording 
				cycles = 0;
				// Each poll refreshes recordingUpdateTime and notifies listeners, so they get a
				// tick about every 500 ms while recording.
				while( true )
				{
					synchronized( SoundCaptureService.this )
					{
						if( activeRequest != request
								|| ! currentState.isCurrentlyRecording() )
						{
							break;
						}
						currentState.recordingUpdateTime = new Date();
						updateListeners();
						
						// Compute how long it takes
						cycles++;
						long currentTime = System.currentTimeMillis(); 
						long diff = currentTime - currentState.recordingStartTime.getTime();
						// With the default 20000 ms, the first poll more than 20 s after the start
						// time cancels: capture is ended, but the request is reported as
						// cancelled, not finished.
						if( diff > getMaximalRecordingTime() )
						{
							// Cancel calls the cancel callback and resets the service, which ends
							// this loop.
							forceCancelRecording();
						}
					}
					
					Thread.sleep( THREAD_SLEEP_TIME );	
				}
				
				synchronized( SoundCaptureService.this )
				{
					// After a cancel or finalize the request is gone and its callback was already
					// made, so nothing more is reported.
					if( activeRequest != request )
					{
						return;
					}
					updateListeners();

					// FINISHED leaves the request active; a later forceFinalizeCurrentRequest
					// frees the service.
					if( currentState.isSuccessfullyFinished() )
					{
						// Asynchronous callback, the flow is done
						request.callback.onRequestFinished( getCurrentState() );
					}
					else if( currentState.isCancelled() )
					{
						request.callback.onRequestCancelled( getCurrentState() );
					}
				}
				return;
			}
			catch (Exception e)
			{
				// An interrupted sleep or a failing callback ends the thread here, leaving the
				// service state as it is.
				e.printStackTrace();
			}
		}
	}

	// ---------------- Getters and setters -------------------------------

	public String getRecordingFilesDirectory() {
		return recordingFilesDirectory;
	}

	/**
	 * Read at each start and each playback, so a change affects later recordings and where
	 * playback looks for files.
	 */
	public void setRecordingFilesDirectory(String recordingFilesDirectory) {
		this.recordingFilesDirectory = recordingFilesDirectory;
	}

	public IRecordingIdentifierGenerator getRecordingIdentifierGenerator() {
		return recordingIdentifierGenerator;
	}

	public void setRecordingIdentifierGenerator(
			IRecordingIdentifierGenerator recordingIdentifierGenerator) {
		this.recordingIdentifierGenerator = recordingIdentifierGenerator;
	}

	public long getMaximalRecordingTime() {
		return maximalRecordingTime;
	}

	/**
	 * Read on every handler poll, so a change also applies to a recording already in progress.
	 */
	public void setMaximalRecordingTime(long maximalRecordingTime) {
		this.maximalRecordingTime = maximalRecordingTime;
	}

}
