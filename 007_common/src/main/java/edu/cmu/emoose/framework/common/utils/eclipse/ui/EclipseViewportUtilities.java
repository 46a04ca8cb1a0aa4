/*
 * Captures a source viewer's viewport into a JavaSourceViewerViewportSnapshot and restores one
 * into it, doing the work on the display that owns the viewer's text widget. Each method fills the
 * public fields of a small runnable, passes it to syncExec, and so blocks until that work has run.
 * The getter then reads the result field the runnable set, or gets null if any step throws.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaSourceViewerViewportSnapshot;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.widgets.Display;

public class EclipseViewportUtilities
{

	public static JavaSourceViewerViewportSnapshot getViewportSnapshotBlocking(
			ISourceViewer sourceViewer)
	{
		try
		{
			// Taking the display from the viewer's own widget targets that widget's UI thread, and
			// syncExec returns only after run completes, so result is set by the time it is read.
			Display display = sourceViewer.getTextWidget().getDisplay();

			ViewportGettingRunnable runnable = new ViewportGettingRunnable();
			runnable.sv = sourceViewer;

			display.syncExec(runnable);

			return runnable.result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static void setViewportFromSnapshotBlocking(
			ISourceViewer sourceViewer,
			JavaSourceViewerViewportSnapshot snapshot)
	{
		try
		{
			Display display = sourceViewer.getTextWidget().getDisplay();

			ViewportSettingRunnable runnable = new ViewportSettingRunnable();
			runnable.sv = sourceViewer;
			runnable.snapshot = snapshot;

			display.syncExec(runnable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static class ViewportGettingRunnable implements Runnable
	{
		public JavaSourceViewerViewportSnapshot result;
		public ISourceViewer sv;

		@Override
		public void run()
		{
			result = new JavaSourceViewerViewportSnapshot();
			result.loadFromSourceViewer(sv);
		}
	}

	private static class ViewportSettingRunnable implements Runnable
	{
		public ISourceViewer sv;
		public JavaSourceViewerViewportSnapshot snapshot;

		@Override
		public void run()
		{
			snapshot.loadIntoSourceViewer(sv);
		}
	}

}
