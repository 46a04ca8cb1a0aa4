/*
 * Shows a tooltip-like popup holding a single label drawn in the system info colors, with the
 * position taken from the location passed to the parent. getLabel returns that label, which is
 * null before contents are created and after disposal.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FauxTooltipLabelPopup extends AbstractFauxTooltipPopup
{
	String tooltipText;
	Label label;

	public FauxTooltipLabelPopup(String tooltipText, Point location)
	{
		super(location);
		this.tooltipText = tooltipText;
		label = null;
	}

	@Override
	protected int getDefaultPopupShellFlags()
	{
		return SWT.ON_TOP | SWT.CLOSE;
	}

	@Override
	protected void createContents(Shell popupShell)
	{
		label = new Label(popupShell, SWT.NONE);
		label.setForeground(popupShell.getDisplay().getSystemColor(
				SWT.COLOR_INFO_FOREGROUND));
		label.setBackground(popupShell.getDisplay().getSystemColor(
				SWT.COLOR_INFO_BACKGROUND));

		// The text is stored under the "_TOOLTIP" data key as well as shown as the label's text.
		label.setData("_TOOLTIP", tooltipText);
		label.setText(tooltipText);
	}

	public Label getLabel()
	{
		return label;
	}

	@Override
	protected void disposeContents()
	{
		if (null != label)
		{
			if (!label.isDisposed())
				label.dispose();
			label = null;
		}
	}
}
