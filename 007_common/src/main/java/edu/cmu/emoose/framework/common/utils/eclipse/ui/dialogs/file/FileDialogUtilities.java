package edu.cmu.emoose.framework.common.utils.eclipse.ui.dialogs.file;

import edu.cmu.emoose.framework.common.utils.collections.ValueBox;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.SWTUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * File dialogs usable from any thread: the dialog opens on the UI thread and the caller blocks
 * until it is closed.
 */
public class FileDialogUtilities
{

	/**
	 * Returns the chosen file name, or null when the dialog is cancelled.
	 */
	public static String getFilenameForLoad(Shell shell)
	{
		return getFilename(shell, SWT.OPEN);
	}

	/**
	 * Returns the chosen file name, or null when the dialog is cancelled.
	 */
	public static String getFilenameForSave(Shell shell)
	{
		return getFilename(shell, SWT.SAVE);
	}

	private static String getFilename(final Shell shell, final int style)
	{
		try
		{
			final ValueBox<String> resultBox = new ValueBox<String>(null);
			// syncExec blocks the calling thread until the dialog is closed; the box carries the
			// result out of the runnable.
			SWTUtilities.getDefaultDisplay().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					FileDialog dialog = new FileDialog(shell, style);
					resultBox.setValue(dialog.open());
				}
			});
			return resultBox.getValue();
		}
		catch (Exception e)
		{
			// A failure is printed and returned as null, the same as a cancel.
			e.printStackTrace();
			return null;
		}
	}

}
