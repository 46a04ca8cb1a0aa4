/*
 * Guards an action so it runs on exactly one node of the tree viewer's selection. run checks the
 * selection size. For zero or several elements it shows an information message and stops.
 * Otherwise it passes the sole element, cast to a focal node, to the subclass's runOnSelectedNode.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public abstract class AbstractActionBasedOnSelectedFocalTreeNode extends
		AbstractActionTreeViewer {

	public AbstractActionBasedOnSelectedFocalTreeNode(TreeViewer treeViewer) {
		super(treeViewer);
	}

	public void run() {
		ISelection selection = treeViewer.getSelection();
		IStructuredSelection sSelection = (IStructuredSelection) selection;
		if (sSelection.size() > 1) {
			showMessage("Please select a single element");
			return;
		} else if (sSelection.size() == 0) {
			showMessage("No elements selected");
			return;
		}

		Object obj = sSelection.getFirstElement();
		// The viewer must hold focal nodes, since any other element type fails this cast.
		IFocalNode node = (IFocalNode) obj;
		runOnSelectedNode(node);
	}

	protected abstract void runOnSelectedNode(IFocalNode node);
}
