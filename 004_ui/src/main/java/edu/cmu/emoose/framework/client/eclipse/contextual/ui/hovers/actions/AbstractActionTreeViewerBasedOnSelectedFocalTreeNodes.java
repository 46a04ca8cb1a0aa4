/*
 * Runs an action on every selected node of the tree viewer. run stops with a message if nothing is
 * selected. Otherwise it copies the selection, in iteration order, into an array and passes that
 * array to runOnSelectedNodes, so multi-selections are accepted here.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public abstract class AbstractActionTreeViewerBasedOnSelectedFocalTreeNodes
		extends AbstractActionTreeViewer {
	public AbstractActionTreeViewerBasedOnSelectedFocalTreeNodes(TreeViewer treeViewer) {
		super(treeViewer);
	}

	public void run() {
		ISelection selection = treeViewer.getSelection();
		IStructuredSelection sSelection = (IStructuredSelection) selection;
		if (sSelection.size() == 0) {
			showMessage("No elements selected");
			return;
		}

		// The array is sized from size() and filled by the iterator, and every element must be a
		// focal node or the cast below fails.
		IFocalNode[] nodes = new IFocalNode[sSelection.size()];
		int index = 0;
		@SuppressWarnings("unchecked")
		Iterator<Object> i = sSelection.iterator();
		while (i.hasNext()) {
			IFocalNode node = (IFocalNode) i.next();
			nodes[index++] = node;
		}
		runOnSelectedNodes(nodes);
	}

	protected abstract void runOnSelectedNodes(IFocalNode[] nodes);

}
