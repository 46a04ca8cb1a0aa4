/*
 * Narrows the single-node action to reference nodes. The inherited run picks the one selected
 * node, and runOnSelectedNode rejects any node that is not a reference with a message. It passes
 * the node itself, not an extracted object, to runOnSelectedReferenceNode.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeReference;

import org.eclipse.jface.viewers.TreeViewer;

public abstract class AbstractActionTreeViewerBasedOnSelectedFocalTreeReferenceNode
		extends AbstractActionBasedOnSelectedFocalTreeNode {
	public AbstractActionTreeViewerBasedOnSelectedFocalTreeReferenceNode(
			TreeViewer treeViewer) {
		super(treeViewer);
	}

	protected void runOnSelectedNode(IFocalNode node) {
		if (! (node instanceof IFocalNodeReference)) {
			showMessage("Must select node with context descriptor");
			return;
		}
		IFocalNodeReference contextDescriptorNode = (IFocalNodeReference) node;
		runOnSelectedReferenceNode(contextDescriptorNode);
	}

	protected abstract void runOnSelectedReferenceNode(IFocalNodeReference node);
}
