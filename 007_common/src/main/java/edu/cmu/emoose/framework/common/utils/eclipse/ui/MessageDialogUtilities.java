package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class MessageDialogUtilities
{

    /**
     * Allows opening an information dialog without being given
     * a Shell. Prefer passing a Shell where possible, because
     * this relies on Display.getDefault().
     */
	public static void openStandaloneInformationDialog(final String title, final String contents)
	{
		try
		{
			final String finalTitle = title;
			final String finalContents = contents;
			// The dialog's parent is whatever shell is active on the default display, which may be
			// null.
			Display display = Display.getDefault();
			display.syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					MessageDialog.openInformation(Display.getDefault()
							.getActiveShell(), finalTitle, finalContents);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
