/*
 * Shows a popup label in place of native tree tooltips, with the text supplied by a subclass
 * through getToolTipForModelNode. As a listener for tree events, it opens a popup below the cursor
 * on hover and keeps it open while the mouse moves over items with the same tooltip text. It
 * closes the popup on dispose, key press, focus loss or movement elsewhere. The popup and its
 * label are state shared across events, and every close path resets both. The label stores the
 * hovered model node under "_NODE", so a click on the popup selects that node in the viewer.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.FauxTooltipLabelPopup;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public abstract class TreeViewerListeningTooltipProvider implements Listener
{
	// ///////////////////////////////////////////////////////////////////////

	public TreeViewerListeningTooltipProvider(TreeViewer tv)
	{
		this.tv = tv;
		this.tree = tv.getTree();
	}

	// ///////////////////////////////////////////////////////////////////////

	TreeViewer tv = null;
	Tree tree = null;

	Label label = null;

	/**
	 * Null whenever no popup is open; each close path disposes it before nulling it and the label.
	 */
	FauxTooltipLabelPopup fauxTooltipPopup = null;

	/**
	 * A click on the popup selects the node whose data is stored under "_NODE", then closes the
	 * popup.
	 */
	final Listener labelListener = new Listener()
	{
		@Override
		public void handleEvent(Event event)
		{
			Label label = (Label) event.widget;
			Shell shell = label.getShell();
			switch (event.type)
			{
				case SWT.MouseDown:
					tv.setSelection(new StructuredSelection(label
							.getData("_NODE")));
					// falls through: a click also closes the popup
				case SWT.MouseExit:
					shell.dispose();
					break;
			}
		}
	};

	@Override
	public void handleEvent(Event event)
	{
		try
		{
			switch (event.type)
			{
				case SWT.Dispose:
				case SWT.KeyDown:
				case SWT.FocusOut:
				{
					// With no popup open, these events reach the break and change nothing.
					if (fauxTooltipPopup == null)
						break;

					fauxTooltipPopup.dispose();
					fauxTooltipPopup = null;
					label = null;
					return;
				}
				case SWT.MouseMove:
				{
					if (fauxTooltipPopup == null)
						break;
					// Moving off every item, so that getItem returns null, closes the popup at
					// once.
					TreeItem item = tree.getItem(new Point(event.x, event.y));
					if (item != null)
					{
						Object data = item.getData();
						String candidateTooltip = getToolTipForModelNode(data);
						// The popup stays open while the item under the cursor has the same
						// tooltip text.
						if ((label != null) && (candidateTooltip != null)
								&& candidateTooltip.equals(label
										.getData("_TOOLTIP")))
							return;
					}

					fauxTooltipPopup.dispose();
					fauxTooltipPopup = null;
					label = null;
					return;
				}
				case SWT.MouseHover:
				{
					TreeItem item = tree.getItem(new Point(event.x, event.y));
					if (item != null)
					{
						// Any earlier popup is disposed first, so at most one popup is open at a
						// time.
						if (fauxTooltipPopup != null)
						{
							fauxTooltipPopup.dispose();
							fauxTooltipPopup = null;
						}

						Object data = item.getData();
						// Items without model data get no popup.
						if (data == null)
							break;
						String tooltip = getToolTipForModelNode(data);
						if (tooltip != null)
						{
							Point location = tree.toDisplay(event.x, event.y);

							// The popup opens 26 pixels below the hover point in display
							// coordinates; for example, a hover at tree point (40,10) on a tree
							// whose origin is at display (100,200) places it at (140,236).
							final int YOFF = 26;

                            Point targetLocation = new Point(location.x, location.y + YOFF);

							fauxTooltipPopup = new FauxTooltipLabelPopup(tooltip, targetLocation);
							fauxTooltipPopup.createAndShow(tree.getShell());

							// The click and exit listeners are attached only when creation
							// produced a popup that is still live.
							if ((fauxTooltipPopup != null) && (!(fauxTooltipPopup.isDisposed())))
							{
								label = fauxTooltipPopup.getLabel();
								label.setData("_NODE", data);
								
								label.addListener(SWT.MouseExit, labelListener);
								label.addListener(SWT.MouseDown, labelListener);
							}
							else
								break;
						}
					}
					break;
				}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returning null means no popup for that node, and returning the same text for neighbouring
	 * nodes lets an open popup persist as the mouse crosses them.
	 */
	public abstract String getToolTipForModelNode(Object modelNode);
}
