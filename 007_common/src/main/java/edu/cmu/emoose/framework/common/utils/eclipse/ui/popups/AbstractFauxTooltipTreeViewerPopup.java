package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * Uses a Tree Viewer to display faux tree information provided a specified starting location.
 */
public abstract class AbstractFauxTooltipTreeViewerPopup extends AbstractFauxTooltipPopup
{
	/** The tree viewer associated to this faux tree viewer popup. */
	protected TreeViewer treeViewer = null;

	/**
	 * Initially creates the tree viewer using a known faux starting location.
	 * 
	 * @param startingLocation The starting location of the faux tree's ulc.
	 */
	public AbstractFauxTooltipTreeViewerPopup(Point startingLocation)
	{
		super(startingLocation);
	}

	/**
	 * Creates the tree viewer within the specified contents of the popup shell. 
	 * Sets the background and foreground colors of the tree viewer.
	 */
	@Override
	protected void createContents(Shell popupShell)
	{
		// The subclass builds the viewer first; the colours below are applied to its control.
		treeViewer = createTreeViewer(popupShell);
		
		// Use the info colors for the tree viewer
		Color background = popupShell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		Color foreground = popupShell.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		treeViewer.getControl().setForeground(foreground);
		treeViewer.getControl().setBackground(background);

	}

	/**
	 * Creates the actual tree viewer.
	 * 
	 * @param popupShell The container of the tree viewer.
	 * @return An actual tree viewer.
	 */
	protected abstract TreeViewer createTreeViewer(Shell popupShell);

	@Override
	protected void disposeContents()
	{
		// Safe to call more than once: the field is cleared after the first disposal.
		if (treeViewer != null)
		{
			if (!treeViewer.getControl().isDisposed())
			{
				treeViewer.getControl().dispose();
			}
			treeViewer = null;
		}
	}

}
