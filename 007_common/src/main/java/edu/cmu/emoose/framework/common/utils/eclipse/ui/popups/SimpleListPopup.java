/*
 * Shows a borderless popup listing two fixed entries. Its top-left corner is at the point given,
 * and its size is the shell's preferred size.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class SimpleListPopup extends AbstractPopup
{
	Point popupPoint;
	List list = null;

	public SimpleListPopup(Point popupPoint)
	{
		this.popupPoint = popupPoint;
	}

	@Override
	protected void createContents(Shell popupShell)
	{
		list = new List(popupShell, SWT.NONE);
		list.add("Hello");
		list.add("World");
	}

	@Override
	protected void disposeContents()
	{
		if (null != list)
		{
			if (!list.isDisposed())
				list.dispose();
		}
		list = null;
	}

	@Override
	protected Rectangle calculateBounds(Shell popupShell)
	{
		// The preferred size of the whole shell sets the rectangle; for example, a size of (120,
		// 60) at popupPoint (50, 40) gives bounds x 50, y 40, width 120 and height 60.
		Point size = popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Rectangle rect = new Rectangle(popupPoint.x, popupPoint.y, size.x,
				size.y);
		return rect;
	}

	@Override
	protected int getDefaultPopupShellFlags()
	{
		return SWT.NONE;
	}

	public List getList()
	{
		return list;
	}
}
