package edu.cmu.emoose.framework.client.eclipse.common.ui.status;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusManager;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusRecord;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.AbstractInformationDisplayTitledPopup;

import java.util.Date;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Display messages and allow the developer to see what happened (for now) and read about various
 * error and status messages
 */
public class StatusMessagesPopup extends AbstractInformationDisplayTitledPopup {

	/**
	 * Constructor.  Passes on the requirement of having a title to the superclass.
	 * @param shellTitle
	 */
	public StatusMessagesPopup(String shellTitle, boolean waitForUserClosure) {
		super(shellTitle, waitForUserClosure);
	}
	
	/** List of values to display to the developer. */
	protected List listValues = null;

	protected int getDefaultPopupShellFlags() {
		// Modeless and on top, so the popup stays above the workbench without blocking input to
		// other windows.
		return (SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.MODELESS | SWT.ON_TOP);
	}
	
	@Override
	protected void createContents(Shell popupShell) {
	
		super.createContents(popupShell);

		//Create the list of values
		listValues = new List(popupShell, SWT.SINGLE);
		listValues.setBackground(getShellBackgroundColor());
		// Disabled so the list only displays lines and takes no selection or focus; the shell
		// background makes it blend into the popup.
		listValues.setEnabled(false);

		populateList();
		
		// Marked as started only after the list has been created and filled.
		setStarted(true);

	}
	
	/**
	 * Populated (or repopulates) the list of values
	 */
	private void populateList() {
		
		EMooseStatusManager manager = ObservationsClientCommon.getStatusManager();
		Vector<EMooseStatusRecord> records = manager.getAllRecords();

		int i = 0;
		int cap = getCapForNumberOfDisplayedItems();
		boolean showAlreadySeen = isShowAlreadyReadMessages();
				
		for (EMooseStatusRecord record : records) {
			// Already seen records are skipped unless a subclass opts to show them.
			if (record.isAlreadySeen() && !showAlreadySeen) {
				continue;
			}
			StringBuffer sb = new StringBuffer();
			if (record.isAlreadySeen()) {
				sb.append("          ");
			}
			else {
				sb.append("NEW    ");
			}
			
			// Displaying a record marks it seen, so the base popup filters it out the next time it
			// opens.
			record.setAlreadySeen(true);
			// The timestamp is taken as milliseconds since the epoch. A line reads like "NEW
			// <date>     Status    <origin>>>>> <text>".
			Date dt = new Date(record.getTimestamp());
			sb.append(dt);
			sb.append("     ");
			
			int type = record.getType();
			switch (type) {
			case EMooseStatusManager.TYPE_STATUS:
				sb.append("Status    ");
				break;
			case EMooseStatusManager.TYPE_WARNING:
				sb.append("Warning   ");
				break;
			case EMooseStatusManager.TYPE_ERROR:
				sb.append("ERROR     ");
				break;
			}
			sb.append(record.getOrigin());
			sb.append(">>>> ");
			sb.append(record.getText());
			listValues.add(sb.toString());
			i++;
			// A cap of zero or less disables this check.
			if (cap > 0 && i > cap) {
				break;
			}
		}
	}

	@Override
	protected void disposeContents() {
		// Nulling the field makes repeated calls return without touching a disposed widget.
		if (listValues != null) {
			if (! listValues.isDisposed()) {
				listValues.dispose();
			}
			listValues = null;
		}
	}

	@Override
	protected void resizeShellIfNecessary() {
	}

	
	/**
	 * Base implementation caps the number of items to display at 30.
	 * Subclasses may change this; a non-positive value means no cap.
	 * @return
	 */
	protected int getCapForNumberOfDisplayedItems() {
		return 30;
	}
	
	/**
	 * Base implementation filters out already read messages.
	 * Subclasses may wish to show them.
	 * @return
	 */
	protected boolean isShowAlreadyReadMessages() {
		return false;
	}


}
