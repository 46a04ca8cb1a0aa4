package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * Allows for the easy creation of a popup given a title.
 * 
 * Recommended popup location must be set before invoking {@link #createAndShow(Shell)}
 */
public abstract class AbstractTitledPopup extends AbstractPopup
{
	/**
	 * The title of the shell
	 */
	protected String shellTitle;

	/**
	 * @return the recommendedPopupLocation
	 */
	public Point getRecommendedPopupLocation()
	{
		return recommendedPopupLocation;
	}

	/**
	 * @param recommendedPopupLocation the recommendedPopupLocation to set
	 */
	public void setRecommendedPopupLocation(Point recommendedPopupLocation)
	{
		this.recommendedPopupLocation = recommendedPopupLocation;
	}

	/**
	 * The recommended popup location of the popup before creation and showing
	 */
	protected Point recommendedPopupLocation = null; 

	/**
	 * recommendedPopupLocation must be set before createAndShow, or this throws a
	 * NullPointerException.
	 */
	@Override
	protected Rectangle calculateBounds(Shell popupShell)
	{
		Point size = popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Width and height come from the filled shell's preferred size; only the position comes
		// from the recommendation.
		Rectangle rect = new Rectangle(recommendedPopupLocation.x, recommendedPopupLocation.y, size.x, size.y);

		return rect;
	}
	
	/**
	 * Constructs a new titled popup.
	 * 
	 * @param shellTitle The title of the shell
	 */
	public AbstractTitledPopup(String shellTitle)
	{
		this.shellTitle = shellTitle;
	}

	@Override
	protected void createContents(Shell popupShell)
	{
		// Subclasses that override createContents should call this first so the title is set.
		popupShell.setText(shellTitle);
	}
}
