/*
 * Shows the background voice recording service's status as a label in the workbench window.
 * createControl registers this object as a listener on the service singleton, and finalize removes
 * it again. The ready, recording, cancelled, accepted and duration callbacks all go through
 * changeLabelMessage, which sets the text and colour later on the display's UI thread.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers.AbstractBackgroundRecordingCommandHandler;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound.BackgroundSoundRecordingService;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound.IBackgroundSoundRecordingServiceListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class BackgroundRecordingStatusControl extends WorkbenchWindowControlContribution implements
		IBackgroundSoundRecordingServiceListener {

	protected Label labelMessage;
	protected BackgroundSoundRecordingService bsrs = null;

	/**
	 * The trailing spaces widen the text the label is created with.
	 */
	public static final String MESSAGE_READY = "Ready             ";
	public static final String MESSAGE_RECORDING = "Recording ";
	public static final String MESSAGE_CANCELLED = "Cancelled         ";
	public static final String MESSAGE_ACCEPTED = "Accepted          ";

	Color colorRed;
	Color colorBlack;

	/**
	 * Subscribes to the service before the label exists, so a callback can arrive before
	 * labelMessage is set.
	 */
	@Override
	protected Control createControl(Composite parent) {
		bsrs = BackgroundSoundRecordingService.getInstance();
		bsrs.addListener(this);

		labelMessage = new Label(parent, SWT.NONE);
		labelMessage.setText(MESSAGE_READY);
		labelMessage
				.setToolTipText("Tracks the current status of the service for background voice recording of subjective observation");

		// System colours belong to the Display, so this class never disposes them.
		colorRed = parent.getDisplay().getSystemColor(SWT.COLOR_RED);
		colorBlack = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		
		return labelMessage;
	}

	/**
	 * bsrs stays null when createControl never ran, and then there is no subscription to remove.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (bsrs != null) // Was retrieved from the service
				bsrs.removeListener(this);
		} finally {
			super.finalize();
		}
	}

	/**
	 * Shows the plain word rather than MESSAGE_ACCEPTED, then asks the command handler to refresh
	 * the UI that depends on the recorded event.
	 */
	@Override
	public void onRecordingAccepted() {
		changeLabelMessage("Accepted", colorBlack);
		
		// Refresh all UI elements that depend on the containing event
		AbstractBackgroundRecordingCommandHandler
		.refreshDependentUI();
	}

	@Override
	public void onRecordingCancelled() {
		changeLabelMessage("Cancelled", colorBlack);
	}

	@Override
	public void onRecordingStarted() {
		changeLabelMessage(MESSAGE_RECORDING, colorRed);
	}

	@Override
	public void onReset() {
		changeLabelMessage(MESSAGE_READY, colorBlack);
	}
	
	protected void changeLabelMessage(String newMessage, final Color color) {
		final String newMessageText = newMessage;
		final Color finalColor = color;
		
		// Once the label is disposed, callbacks are dropped, since scheduling a widget update
		// would be pointless.
		if (labelMessage.isDisposed())
			return; // Cannot do anything

		// asyncExec queues the update on the UI thread and returns at once, so the caller's thread
		// does not wait for the widget change.
		labelMessage.getDisplay().asyncExec(
				new Runnable() {					
					public void run() {						
						labelMessage.setText(newMessageText);
						labelMessage.setForeground(finalColor);
					}
				});
	}
	
	/**
	 * For example, 1500 becomes "REC 1500ms" in red.
	 */
	@Override
	public void updateRecordingDuration(long timeInMs) {
		String message = "REC " + timeInMs + "ms";
		changeLabelMessage(message, colorRed);
	}

}
