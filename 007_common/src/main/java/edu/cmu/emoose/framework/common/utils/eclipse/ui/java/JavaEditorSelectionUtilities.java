package edu.cmu.emoose.framework.common.utils.eclipse.ui.java;

import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jface.text.Position;

public class JavaEditorSelectionUtilities
{

	/**
	 * The position of the element's name in its declaration; the same element always gives an
	 * equal position until its file changes. Null when the element has no source.
	 */
	public static Position calculateHeaderPositionForElement(IJavaElement element)
	{
		try
		{
			// The cast throws for an element that is not a source reference; the catch below turns
			// that into null.
			ISourceRange nameRange = ((ISourceReference) element).getNameRange();
			if (nameRange == null)
				return null;
			return new Position(nameRange.getOffset(), nameRange.getLength());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Finds where a selection recorded earlier is now, within the current source of the element
	 * (offsets are file offsets). If the text is still at its original offset, that is the one
	 * result; otherwise every place in the element where the text occurs is returned, which may be
	 * none or several. Null on failure.
	 */
	public static Position[] determineActualSelectionPositions(IJavaElement element, String selectionText,
			Position originalPosition)
	{
		try
		{
			ISourceReference sourceReference = (ISourceReference) element;
			String elementSource = sourceReference.getSource();
			ISourceRange elementRange = sourceReference.getSourceRange();
			if (elementSource == null || elementRange == null)
				return new Position[0];
			int elementOffset = elementRange.getOffset();
			int selectionLength = selectionText.length();

			int originalOffsetInElement = originalPosition.getOffset() - elementOffset;
			// The offset relative to the element's start: original offset 120 in an element
			// starting at 100 is checked at index 20 of its source.
			if (originalOffsetInElement >= 0 && elementSource.startsWith(selectionText, originalOffsetInElement))
				return new Position[] { new Position(originalPosition.getOffset(), selectionLength) };

			Vector<Position> results = new Vector<Position>();
			int index = elementSource.indexOf(selectionText);
			while (index >= 0)
			{
				results.add(new Position(elementOffset + index, selectionLength));
				// Searching again from index + 1 also finds overlapping occurrences, e.g. "aa" in
				// "aaa" at 0 and 1. Empty text matches at every index up to the source length, and
				// the length check ends the loop there.
				index = index >= elementSource.length() ? -1 : elementSource.indexOf(selectionText, index + 1);
			}
			return results.toArray(new Position[results.size()]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

}
