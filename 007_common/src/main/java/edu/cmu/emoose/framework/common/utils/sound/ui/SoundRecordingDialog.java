/*
 * A JFace dialog titled "Record Subjective Observation" whose content area holds one
 * SoundRecordingControl, and which shows no button bar.
 */
package edu.cmu.emoose.framework.common.utils.sound.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SoundRecordingDialog extends Dialog {

	private SoundRecordingControl recordingControl;
	
	public SoundRecordingDialog(final Shell parentShell) {
		super(parentShell);
	}
		
	@Override
	public void create() {
		super.create();
	    getShell().setText("Record Subjective Observation");				
	 }
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
	
		recordingControl = new SoundRecordingControl(composite, 0);
		return composite;		
	}

	/**
	 * Returning null means no OK/Cancel buttons are made; the embedded recording control's own
	 * buttons are the only actions.
	 */
	protected Control createButtonBar(Composite parent) {
	    return null;
    }

	
	
}
