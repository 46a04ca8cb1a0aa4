/*
 * Maps a text selection recorded in an observation back to a position inside a given Java element.
 * The selected text is fetched through the shared buffer cache, and a position is returned only
 * when the text matches exactly one place; every other outcome, including any exception, yields
 * null.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.utils;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.java.IBufferCacheManager;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorSelectionUtilities;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.text.Position;

public class ObservationsJavaUtilities {

	public static Position calculatePositionForSelection(IJavaElement element, IObservation observation) {
		try {
			IObservationEvent event = observation.getAssociatedObservationEvent();

			// Offsets are Integers on recorded events and Strings on events loaded from a file.
			Object selectionStartOffset = event.getParameters("selection.text.offset.start");
			Object selectionEndOffset = event.getParameters("selection.text.offset.end");
			Object selectionLength = event.getParameters("selection.text.length");
			String selectionText = ((String) event.getParameters("selection.text.contents"));

			IBufferCacheManager bufferCacheManager = ObservationsClientCommon.getBufferCacheManager();
			// The stored contents may be a reference into the buffer cache; if the cache gives
			// back null or a value that is still a reference indicator, the text is not available
			// and no position is computed.
			selectionText = bufferCacheManager.getBufferIfReadilyAvailable(selectionText, false);
			if ((selectionText == null) || (bufferCacheManager.isBufferReferenceIndicator(selectionText))) {
				return null;
			}

			// Parsing throws if the start or length parameter is missing; the catch below turns
			// that into null.
			Position originalPosition = new Position(Integer.parseInt(selectionStartOffset.toString()), Integer.parseInt(selectionLength.toString()));

			// Passes the recorded start and length together with the selected text; each returned
			// position is a candidate match inside the element.
			Position[] actualPositions = JavaEditorSelectionUtilities
			.determineActualSelectionPositions(element, selectionText, originalPosition);
			if ((actualPositions == null) || (actualPositions.length == 0)) {
				return null;
			}
			else if (actualPositions.length > 1) {
				// Ambiguous: the selected text matches several places
				return null;
			}
			Position newPosition = actualPositions[0];
			return newPosition;
		} catch (Exception e) {
			// Logs the trace to the console and falls back to null like the other failure cases.
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
}
