package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs;

import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls.ISubjectiveObservationEditingControlListener;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls.SubjectiveObservationEditingControl;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to record details about the observation event in the creation or editing mode
 * 
 */

public class SubjectiveObservationEditingDialog extends Dialog implements ISubjectiveObservationEditingControlListener  {
	
	/**
	 * Stays null until createDialogArea runs, which JFace calls from inside super.create(); the
	 * getter returns null before the dialog is created.
	 */
	SubjectiveObservationEditingControl editingControl = null;

	// Flag to indicate whether the dialog is being used for creation of a new observation or editing an existing one
	protected boolean newObservationCreationMode;
	
	// Initial contents to be loaded into the observation editing dialog for creation/editing purposes
	protected EclipseContext eclipseContext;
	/**
	 * The same instance is handed to the editing control and later read back by the spawner, which
	 * stamps and enqueues it.
	 */
	protected IObservationEvent observationEventReplicaForEditing;

	
	/*
	 * Constructor- creates a new dialog
	 */
	SubjectiveObservationEditingDialog(Shell parentShell, boolean newObservationCreationMode, EclipseContext initialEclipseContext, IObservationEvent observationReplicaForEditing) {
		super(parentShell);
		
		this.eclipseContext = initialEclipseContext;
		this.observationEventReplicaForEditing = observationReplicaForEditing;
		this.newObservationCreationMode = newObservationCreationMode;
	}
	

	@Override
	public void create() {
		// create the dialog
		super.create();

		// accordingly set the title based on the mode
		String title;
		// Only the title depends on this flag here; the flag is also passed to the editing
		// control, which may behave differently per mode.
		if(newObservationCreationMode) {
			title = "Creating subjective observation";
		} else {
			title = "Editing subjective observation";
		}
		getShell().setText(title);
		
		// pushing in the initial observations and context
		editingControl.loadContextDetailsIntoControl();
		// Must come after super.create(), since editingControl is only built during
		// createDialogArea; calling this earlier would hit a null control.
		editingControl.loadObservationContentsIntoControl();
	}
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// This dialog passes itself as the listener, so the control reports edits through
		// onObservationChanged and onEclipseContextChanged below.
		editingControl = new SubjectiveObservationEditingControl(composite, SWT.NONE, this, this.eclipseContext, newObservationCreationMode, observationEventReplicaForEditing);
		
		return composite;
	}
	

	public SubjectiveObservationEditingControl getEditingControl() {
		return editingControl;
	}


	public void setEditingControl(SubjectiveObservationEditingControl editingControl) {
		this.editingControl = editingControl;
	}


	public boolean isNewObservationCreationMode() {
		return newObservationCreationMode;
	}



	/**
	 * Empty on purpose in this class: edits are not tracked as they happen; the spawner reads the
	 * replica only after OK.
	 */
	@Override
	public void onObservationChanged(IObservationEvent editedObservationEvent) {
		
	}


	public IObservationEvent getObservationEventReplicaForEditing() {
		return observationEventReplicaForEditing;
	}


	public EclipseContext getEclipseContext() {
		return eclipseContext;
	}


	/**
	 * Empty as well; the context is read from eclipseContext once the dialog closes with OK.
	 */
	@Override
	public void onEclipseContextChanged(EclipseContext currentEclipseContext) {
		
	}
	
	
}
