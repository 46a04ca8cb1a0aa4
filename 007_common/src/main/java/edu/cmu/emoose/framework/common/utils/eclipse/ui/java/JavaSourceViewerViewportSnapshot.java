package edu.cmu.emoose.framework.common.utils.eclipse.ui.java;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Point;

/**
 * Selection and scroll position of a source viewer, taken and restored on the UI thread.
 */
public class JavaSourceViewerViewportSnapshot
{
	/**
	 * x is the offset of the selection, y its length.
	 */
	public Point selectedRange = null;

	/**
	 * Index of the first visible line.
	 */
	private int topIndex = 0;

	public JavaSourceViewerViewportSnapshot()
	{
	}

	public void loadFromSourceViewer(ISourceViewer sourceViewer)
	{
		selectedRange = sourceViewer.getSelectedRange();
		topIndex = sourceViewer.getTopIndex();
	}

	/**
	 * The selection is restored first, so the scroll position set after it is the one that stays.
	 */
	public void loadIntoSourceViewer(ISourceViewer sourceViewer)
	{
		// Before any load there is no selection to restore, and only the scroll position is set.
		if (selectedRange != null)
			sourceViewer.setSelectedRange(selectedRange.x, selectedRange.y);
		sourceViewer.setTopIndex(topIndex);
	}

}
