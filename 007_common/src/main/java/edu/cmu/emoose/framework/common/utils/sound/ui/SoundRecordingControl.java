/*
 * Shows five push buttons (Start, Finish, Review, Accept, Cancel) in one row, with a status label
 * below, and ties them to the shared SoundCaptureService instance. Button clicks go through one
 * listener that calls the matching force or request method on the service. State changes come back
 * through onRecordingStatusChange, which moves to the UI thread and calls updateControlsToStatus
 * to set which buttons are enabled and what the label says. The widgets must exist before the
 * control registers with the service, and the registration is removed when the control is disposed
 * or finalized.
 */
package edu.cmu.emoose.framework.common.utils.sound.ui;

import edu.cmu.emoose.framework.common.utils.sound.capture.ISoundCaptureServiceListener;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureService;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureServiceState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows the recording buttons with a status label below.
 * 
 * 
 */
public class SoundRecordingControl extends Composite implements ISoundCaptureServiceListener {
	/**
	 * A run of spaces used as the first label text, so the label is sized wide when it is first
	 * laid out, before any status text arrives.
	 */
	private static final String DEFAULT_LABEL_TEXT = "                                                                              ";
	private Button buttonStartRecording;
	private Button buttonFinishRecording;
	private Button buttonCancelRecording;
	
	private Button buttonReviewRecording;
	private Button buttonAcceptRecording;
	
	private Label labelStatus;

	protected boolean showRecordingFinish;
	protected boolean showRecordingReview;
	protected boolean showRecordingAccept;
	protected boolean showRecordingCancel;
	/**
	 * Read on each call to updateControlsToStatus, so a change shows from the next status update;
	 * when false, the STARTED and FINISHED texts leave out the recording id.
	 */
	protected boolean showRecordingNameInLabel;
		
	public SoundRecordingControl(Composite parent, int style) {
		super(parent, style);
		
		// The widgets must be built first, because connectToService calls updateControlsToStatus
		// right away and that method sets the buttons and the label.
		buildControls();
		connectToService();		
	}
	

	/**
	 * Asks the service to drop this control when it is garbage collected, as well as on dispose;
	 * super.finalize sits in finally so it runs even if the removal throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			SoundCaptureService service = SoundCaptureService.getInstance();
		    service.removeListeners(this);			
		} finally {
		    super.finalize();
		}
	}		

		
	private void connectToService() {
		SoundCaptureService service = SoundCaptureService.getInstance();
		service.addListener(this);
		// Unregisters on dispose, so the service stops calling back into a widget whose buttons no
		// longer exist.
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				SoundCaptureService.getInstance().removeListeners(SoundRecordingControl.this);
			}
		});
		
		// Brings the buttons and label in line with the service's state at attach time, rather
		// than leaving every button enabled.
		updateControlsToStatus(service.getCurrentState());
	}


	
	private void buildControls() {
		final Composite parent = this;
		
	    // One listener serves all five buttons and finds the sender by comparing event.widget with
	    // each field; the service instance is fetched once, when the listener is created.
	    final Listener listener = new Listener() {
	    	SoundCaptureService service = SoundCaptureService.getInstance();
	    	
	        public void handleEvent(final Event event) {
	        	if(event.widget == buttonStartRecording) {
	        		service.forceStartRecording();
	        	}
	        	if(event.widget == buttonFinishRecording) {
	        		service.forceFinishRecording();
	        	}
	        	if(event.widget == buttonCancelRecording) {
	        		service.forceCancelRecording();
	        	}

	        	if(event.widget == buttonAcceptRecording) {
	        		service.forceFinalizeCurrentRequest();
	        	}
	        	if(event.widget == buttonReviewRecording) {
	        		// Review replays whatever recording the service reports as current, not one
	        		// stored by this control.
	        		service.requestRecordingPlayback(service.getCurrentRecordingId());
	        	}
	          }
	        };
		
	        
	    GridLayout layoutForControl = new GridLayout();
	    parent.setLayout(layoutForControl);
	    // GridLayout reads numColumns when it lays out, so setting it after setLayout still takes
	    // effect; five columns put all five buttons on one row.
	    layoutForControl.numColumns = 5;
	    
		buttonStartRecording = new Button(parent, SWT.PUSH);
		buttonStartRecording.setText("Start");		   
		buttonStartRecording.addListener(SWT.Selection, listener);
		
		buttonFinishRecording = new Button(parent, SWT.PUSH);
		buttonFinishRecording.setText("Finish");		   
		buttonFinishRecording.addListener(SWT.Selection, listener);

		
		buttonReviewRecording = new Button(parent, SWT.PUSH);
		buttonReviewRecording.setText("Review");		   
		buttonReviewRecording.addListener(SWT.Selection, listener);
		
		buttonAcceptRecording = new Button(parent, SWT.PUSH);
		buttonAcceptRecording.setText("Accept");		   
		buttonAcceptRecording.addListener(SWT.Selection, listener);

		buttonCancelRecording = new Button(parent, SWT.PUSH);
		buttonCancelRecording.setText("Cancel");		   
		buttonCancelRecording.addListener(SWT.Selection, listener);
		
		GridData gd = new GridData();
		labelStatus = new Label(parent, SWT.SINGLE);
		labelStatus.setText(DEFAULT_LABEL_TEXT);
	    gd.grabExcessHorizontalSpace = true;
	    // Spanning all five columns puts the label on its own row under the buttons.
	    gd.horizontalSpan = 5;
		labelStatus.setLayoutData(gd);
	}



	/**
	 * The status argument is not used: the queued runnable reads the service's current state when
	 * it runs, so several queued updates all show the latest state.
	 */
	public void onRecordingStatusChange(SoundCaptureServiceState status) {
		if(this.isDisposed()) {
			return;
		}
		
		// Get into the right thread, and refresh the buttons.
		final Display display = getDisplay();
		if(!display.isDisposed()) {
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					// The control can be disposed between asyncExec queuing this runnable and the
					// runnable running, so this is checked again.
					if(isDisposed()) {
						return;
					}
					SoundCaptureService service = SoundCaptureService.getInstance();
					updateControlsToStatus(service.getCurrentState());
				}
			});
		}
	}

	
	
	/**
	 * Must run on the UI thread, since it touches widgets. Cancel is enabled in every case; NONE
	 * and CANCELLED enable nothing else, FILED adds Start, STARTED adds Finish, and FINISHED adds
	 * Review and Accept. A status that matches no branch leaves the label empty. Example: start
	 * time 1000 and update time 3500 give timediff 2500, shown as "Recording (2500ms. elapsed)".
	 */
	public void updateControlsToStatus(SoundCaptureServiceState recordingState) {
		SoundCaptureServiceState.Status status = recordingState.recordingStatus;
		
		boolean startEnabled = false;
		boolean finishEnabled = false;
		boolean reviewEnabled = false;
		boolean acceptEnabled = false;
		boolean cancelEnabled = true;	// Should be always enabled

		String text = "";

		if(status == SoundCaptureServiceState.Status.NONE) {
			text = "Idle";
			
		} else if(status == SoundCaptureServiceState.Status.FILED) {
			startEnabled = true;
			text = "Ready to record: " + recordingState.recordingId + "                 ";
		} else if(status == SoundCaptureServiceState.Status.STARTED) {
			finishEnabled = true;

			// These asserts are checked only when assertions are enabled; otherwise a null time
			// fails at getTime on the next line.
			assert recordingState.recordingStartTime != null;
			assert recordingState.recordingUpdateTime != null;
			long timediff = recordingState.recordingUpdateTime.getTime() - recordingState.recordingStartTime.getTime();
			
			if(this.showRecordingNameInLabel) {
				text = "Recording " + recordingState.recordingId + " (" + timediff + "ms).";
			} else {
				text = "Recording (" + timediff + "ms. elapsed)";
			}
			
		} else if(status == SoundCaptureServiceState.Status.FINISHED) {

			assert recordingState.recordingStartTime != null;
			assert recordingState.recordingUpdateTime != null;
			long timediff = recordingState.recordingUpdateTime.getTime() - recordingState.recordingStartTime.getTime();

			reviewEnabled = true;
			acceptEnabled = true;
		
			if(this.showRecordingNameInLabel) {
				text = "Done recording " + recordingState.recordingId + " (" + timediff + "ms).";
			} else {
				text = "Recorded " + timediff + "ms.";
			}
		
		} else if(status == SoundCaptureServiceState.Status.CANCELLED) {
			text = "Recording cancelled";
			
		}
		
		// Update buttons
		buttonStartRecording.setEnabled(startEnabled);
		buttonFinishRecording.setEnabled(finishEnabled);

		buttonReviewRecording.setEnabled(reviewEnabled);
		buttonAcceptRecording.setEnabled(acceptEnabled);
		
		buttonCancelRecording.setEnabled(cancelEnabled);
		
		// Every status update is also echoed to standard output.
		System.out.println(text);
		
		labelStatus.setText(text);
	}


	@Override
	public void onSoundCaptureServiceReset() {
		// Do nothing.  The "recording status change" listener will trigger the appropriate updates of the UI.
	}

	
	/**
	 * Whienever recording, should the "finish" button be shown?
	 */
	public boolean isShowRecordingFinish() {
		return showRecordingFinish;
	}
	public void setShowRecordingFinish(boolean showRecordingFinish) {
		this.showRecordingFinish = showRecordingFinish;
	}

	/**
	 * Whenever able, should the "review" button be shown?
	 */
	public boolean isShowRecordingReview() {
		return showRecordingReview;
	}
	
	public void setShowRecordingReview(boolean showRecordingReview) {
		this.showRecordingReview = showRecordingReview;
	}


	/**
	 * Whenever a recording is complete and not yet committed, should the "accept" button be shown?
	 */
	
	public boolean isShowRecordingAccept() {
		return showRecordingAccept;
	}

	public void setShowRecordingAccept(boolean showRecordingAccept) {
		this.showRecordingAccept = showRecordingAccept;
	}

	/**
	 * Whenever a recording is active, should the "cancel" icon be enabled?
	 */
	
	public boolean isShowRecordingCancel() {
		return showRecordingCancel;
	}

	public void setShowRecordingCancel(boolean showRecordingCancel) {
		this.showRecordingCancel = showRecordingCancel;
	}


	/**
	 * Make the label show the recording name?
	 */
	
	public boolean isShowRecordingNameInLabel() {
		return showRecordingNameInLabel;
	}

	public void setShowRecordingNameInLabel(boolean showRecordingNameInLabel) {
		this.showRecordingNameInLabel = showRecordingNameInLabel;
	}

	
	
}
