package edu.cmu.emoose.framework.client.eclipse.common.ui.trim;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusManager;
import edu.cmu.emoose.framework.client.eclipse.common.ui.status.StatusMessagesPopup;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;

/**
 * Displays a list of unread messages (to the user)
 */
public class ShowUnreadStatusMessagesAction extends Action {
	
	/**
	 * Run the action
	 */
	public void run() {
		
		try {
			//let's ensure that we have messages to display
			EMooseStatusManager manager = ObservationsClientCommon.getStatusManager();
			int unseenMessagesCount = manager.countUnseenMessages();
			// Nothing is shown when there are no unseen messages. isEnabled normally keeps the
			// action from running in that case.
			if (unseenMessagesCount == 0) {
				return;		//shouldn't get here, ideally...
			}

			// The popup runs in a background job because it waits for the user to close it.
			// Opening it directly would block the caller until then.
			Job  job = new Job("Show Status Information") {
				
				protected IStatus run(IProgressMonitor monitor) {
					String shellTitle = "eMoose Status Messages";
					StatusMessagesPopup smp = new StatusMessagesPopup(shellTitle, true);
					PopupProvider.displayInformationDisplayPopupAndWaitForUser(null, smp, false);
					
					//once the user closes the window, we'll update status
					ObservationsClientCommon.getStatusManager().updateTrimControls();
	
					return Status.OK_STATUS;
				}
			};
			job.schedule();
		}
		catch (Exception ex) {
			EMooseConsoleLog.printStackTrace(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#isEnabled()
	 */
	public boolean isEnabled() {
		
		//we're enabled only if we have messages to display
		EMooseStatusManager manager = ObservationsClientCommon.getStatusManager();
		int unseenMessagesCount = manager.countUnseenMessages();
		// Enabled only while unseen messages exist. The count is queried again on every call.
		if (unseenMessagesCount == 0) {
			return false;
		}
		
		return true;	//default
	}
}
