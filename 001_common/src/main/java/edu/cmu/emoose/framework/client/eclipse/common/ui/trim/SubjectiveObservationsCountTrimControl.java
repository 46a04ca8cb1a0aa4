/*
 * Shows the status manager's subjective observation count as a text label in the workbench trim.
 * createControl registers the control with the manager and builds the label. Each requestUpdate
 * from the superclass queues performUpdatesInUiThread, which rereads the count and rewrites the
 * text.
 */
package edu.cmu.emoose.framework.client.eclipse.common.ui.trim;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Represents new item added by eMoose
 * at the title area as trim controls
 */
public class SubjectiveObservationsCountTrimControl extends AbstractEMooseStatusTrimControl {
	
	private Label labelSubjectiveObservationsCount = null;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.menus.WorkbenchWindowControlContribution#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createControl(Composite parent) {
		//so that we can get updates about status
		ObservationsClientCommon.getStatusManager().addStatusTrimControl(this); 
		
		labelSubjectiveObservationsCount = new Label(parent, SWT.NONE);
		// Placeholder text shown until the first queued update rewrites it.
		labelSubjectiveObservationsCount.setText(" SO: 00000 ");
		labelSubjectiveObservationsCount.setToolTipText("Tracks the number of subjective observations in the system");
		return labelSubjectiveObservationsCount;
	}

	@Override
	protected Display getDisplay() {
		// Returning null before the label exists or after disposal makes the superclass drop the
		// update instead of touching a disposed widget.
		if (labelSubjectiveObservationsCount == null) {
			return null;
		}
		else if (labelSubjectiveObservationsCount.isDisposed()) {
			return null;
		}
		else {
			return labelSubjectiveObservationsCount.getDisplay();
		}
	}

	@Override
	protected void performUpdatesInUiThread() {
		EMooseStatusManager manager = ObservationsClientCommon.getStatusManager();
		int subjectiveObservationsCount = manager.countSubjectiveObservations();
		// A count of 123 gives " SO: 123 "; the text is rebuilt in full on every update.
		String soCountString = " SO: " + subjectiveObservationsCount + " ";
		labelSubjectiveObservationsCount.setText(soCountString);
	}

}
