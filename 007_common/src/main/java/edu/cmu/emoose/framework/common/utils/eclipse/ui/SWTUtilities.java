package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SWTUtilities
{
    /**
     * Returns the display of the Workbench, which could be
     * different than Display.getDefault.
     */
	public static Display getDefaultDisplay()
	{
		// Uses the workbench's display so that syncExec targets the workbench UI thread.
		return PlatformUI.getWorkbench().getDisplay();
	}

}
