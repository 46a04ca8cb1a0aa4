/*
 * Narrows the single-node action to nodes that carry an observation. The inherited run first
 * enforces the one-element rule. runOnSelectedNode then shows a message and stops for any other
 * node kind, and otherwise passes the node's associated observation to runOnSelectedObservation.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;

import org.eclipse.jface.viewers.TreeViewer;

public abstract class AbstractActionTreeViewerBasedOnSelectedFocalTreeObservationNode
		extends AbstractActionBasedOnSelectedFocalTreeNode {
	public AbstractActionTreeViewerBasedOnSelectedFocalTreeObservationNode(
			TreeViewer treeViewer) {
		super(treeViewer);
	}

	protected void runOnSelectedNode(IFocalNode node) {
		if (! (node instanceof IFocalNodeObservation)) {
			showMessage("Must select node with observation");
			return;
		}
		IFocalNodeObservation observationNode = (IFocalNodeObservation) node;
		runOnSelectedObservation(observationNode.getAssociatedObservation());
	}

	protected abstract void runOnSelectedObservation(IObservation observation);
}
