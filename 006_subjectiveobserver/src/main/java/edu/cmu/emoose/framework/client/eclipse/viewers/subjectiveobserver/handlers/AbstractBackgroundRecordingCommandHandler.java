package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Base class for handler-implementing classes for commands supporting
 * observation recording in background
 */
public abstract class AbstractBackgroundRecordingCommandHandler extends AbstractHandler {
	
	/** String literals denoting the command IDs */
	// Start recording in the background
	static final String CMDID_START = 
			"edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.commands.StartRecordingInBackground";

	// Cancel the recording
	static final String CMDID_CANCEL =
			"edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.commands.CancelRecordingInBackground";
	
	// Accept the observation recording being done in background without opening it in an editor
	static final String CMDID_ACCEPT =
			"edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.commands.FinishRecordingQuietlyInBackground";
	
	// Finish the recording in background but open it in editor
	static final String CMDID_OPEN =
			"edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.commands.FinishRecordingInBackgroundAndOpen";
	
	
	// call when dependently-affected UI needs refreshing
	public static void refreshDependentUI() {
		// PlatformUI.getWorkbench() throws if the workbench is not running, so this may only be
		// called once the UI is up.
		IWorkbench workbench = PlatformUI.getWorkbench();
		ICommandService cmdService = (ICommandService) workbench.getService(ICommandService.class);
		
		// These calls should re-trigger isEnabled functions for each of the dependent UI
		cmdService.refreshElements(CMDID_START, null);
		// Each of the four background recording commands gets refreshed, so a new command ID added
		// above also needs adding here.
		cmdService.refreshElements(CMDID_CANCEL, null);
		cmdService.refreshElements(CMDID_ACCEPT, null);
		cmdService.refreshElements(CMDID_OPEN, null);
	}
	
	
	/**
	 * Call when the command with specified ID needs to be reflected with respect to its "enabled" state 
	 * @param commandId specifies which command's enablement is to be re-evaluated
	 */
	public static void refreshCommandEnablement(String commandId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		ICommandService cmdService = (ICommandService) workbench.getService(ICommandService.class);
		
		// This only looks up the command and discards the result; nothing here triggers a refresh.
		cmdService.getCommand(commandId);
	}
	
	
}
