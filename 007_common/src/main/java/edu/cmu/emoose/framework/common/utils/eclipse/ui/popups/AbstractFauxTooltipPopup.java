package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * A template class that has a common implementation when extending a Popup shell from a tooltip.
 */
public abstract class AbstractFauxTooltipPopup extends AbstractPopup
{
	protected Point popupPoint;

	/**
	 * Constructs an abstract faux tooltip popup provided an initial location.
	 * 
	 * @param startingLocation The initial location of the popup.
	 */
	public AbstractFauxTooltipPopup(Point startingLocation)
	{
		// The location is kept by reference, so later changes to this Point move where
		// calculateBounds places the shell.
		this.popupPoint = startingLocation;
	}

	/**
	 * Calculates the sizing bounds of this faux tooltip popup.
	 * 
	 * @param popupShell The shell that will contain the contents of the faux tooltip.
	 * @return A rectangle representing the bounds of this faux tooltip popup.
	 */
	@Override
	protected Rectangle calculateBounds(Shell popupShell)
	{
		// Size is the shell's preferred size for its contents, so createContents must already have
		// run; the location is fixed at popupPoint.
		Point size = popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Rectangle rect = new Rectangle(popupPoint.x, popupPoint.y, size.x, size.y);

		return rect;
	}
	
	@Override
	protected int getDefaultPopupShellFlags()
	{
		return SHELL_FLAGS_POPUP;
	}
}
