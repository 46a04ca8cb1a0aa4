/*
 * Shows a modal, read-only styled-text popup. A subclass writes its text in populateStyledText,
 * and the popup then marks itself started. The inherited waitForUserClosure flag decides whether
 * callers block until the user closes it.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractTitledReadOnlyStyledTextPopup extends
		AbstractInformationDisplayTitledPopup
{
	StyledText textControl = null;

	public AbstractTitledReadOnlyStyledTextPopup(String shellTitle,
			boolean waitForUserClosure)
	{
		super(shellTitle, waitForUserClosure);
	}

	@Override
	protected void createContents(Shell popupShell)
	{
		super.createContents(popupShell);

		textControl = new StyledText(popupShell, SWT.NONE);
		textControl.setBackground(getShellBackgroundColor());
		textControl.setEditable(false);
		// Being both non-editable and disabled means the user can neither change the text nor
		// interact with it.
		textControl.setEnabled(false);

		populateStyledText(textControl);

		// Started is set only after the text is filled; PopupProvider treats a disposed popup as
		// finished only once it is started.
		setStarted(true);
	}

	protected abstract void populateStyledText(StyledText textControl);

	@Override
	protected void disposeContents()
	{
		if (null != textControl)
		{
			if (!textControl.isDisposed())
				textControl.dispose();
			textControl = null;
		}
	}

	@Override
	protected int getDefaultPopupShellFlags()
	{
		return SWT.ON_TOP | SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL;
	}

}
