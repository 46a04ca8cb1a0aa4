package edu.cmu.emoose.framework.common.utils.eclipse.ui.java;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;

public class SourceViewerUtilities
{

	/**
	 * A viewer is open while its text widget exists and has not been disposed.
	 */
	public static boolean isSourceViewerOpen(ISourceViewer sourceViewer)
	{
		// A viewer whose widget is missing or disposed counts as closed.
		StyledText textWidget = sourceViewer.getTextWidget();
		return (textWidget != null && !textWidget.isDisposed());
	}

}
