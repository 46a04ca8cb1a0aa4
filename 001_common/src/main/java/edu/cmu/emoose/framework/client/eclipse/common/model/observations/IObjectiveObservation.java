/*
 * Adds queries on whether an observation's event carries a sound recording, selection text or a
 * selection.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

public interface IObjectiveObservation extends IObservation {

	public boolean hasAttachedSoundRecording();
	
	public boolean hasAttachedSelectionText();
	
	public boolean hasSelection();

}
