/*
 * Callbacks that an observation-creation control sends as the user changes the observation type,
 * message text, context association, selection inclusion or attached sound recording.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.sound.capture.FinalizedSoundRecordingInfo;

public interface ISubjectiveObservationCreationControlListener {
	
	/**
	 * @param newSelectedType    The new selected observation type id
	 */
	public void onTypeSelection(String newSelectedType);

	public void onMessageTextChanged(String newMessageText);

	public void onContextAssociationChanged(EclipseContext.ContextAssociationType newType);

	/**
	 * includeSelection tells whether the current editor selection is part of the context.
	 */
	public void onContextSelectionChanged(boolean includeSelection);

	public void onSoundRecordingAssociationChanged(FinalizedSoundRecordingInfo info, boolean softwareBased);
	
}
