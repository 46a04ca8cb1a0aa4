/*
 * Passes its title, query text, initial text and space filler unchanged to
 * TitledInputBoxEditorPopup and adds no behaviour of its own.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.TitledInputBoxEditorPopup;

public class ObservationTextInputShortPopup extends TitledInputBoxEditorPopup {

	public ObservationTextInputShortPopup(String shellTitle, String queryText,
			String initialText, String spaceFiller) {
		super(shellTitle, queryText, initialText, spaceFiller);
	}
	
}
