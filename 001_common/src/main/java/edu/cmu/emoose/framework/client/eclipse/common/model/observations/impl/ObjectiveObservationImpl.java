/*
 * Objective observation that redeclares the window accessors and checks its attached event for
 * sound recording and selection text parameters; each query requires an attached event.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObjectiveObservation;

public class ObjectiveObservationImpl extends ObservationImpl implements IObjectiveObservation {

	public ObjectiveObservationImpl() {
		super();
	}
		
	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}
	
	public String getWindowId(){
		return this.windowId;
	}
	
	public boolean hasAttachedSoundRecording() {
		if (this.getAssociatedObservationEvent().getParameters("Attachment.SoundRecording.Id") != null)
			return true;
		
		return false;
	}

	public boolean hasAttachedSelectionText() {
		if (this.getAssociatedObservationEvent().getParameters("selection.text.contents") != null)
			return true;
		
		return false;
	}

	public boolean hasSelection() {
		// Checks the same parameter as hasAttachedSelectionText, so the two methods always return
		// the same answer.
		if (this.getAssociatedObservationEvent().getParameters("selection.text.contents") != null)
			return true;

		return false;
	}

	
}
