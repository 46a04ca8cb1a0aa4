/*
 * Base for actions bound to one tree viewer: it keeps the viewer so subclasses can read its
 * selection, and shows information dialogs titled "Tree Viewer" over the viewer control's shell.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;

public abstract class AbstractActionTreeViewer extends Action {
	protected TreeViewer treeViewer;

	public AbstractActionTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	protected void showMessage(String message) {
		MessageDialog.openInformation(treeViewer.getControl().getShell(),
				"Tree Viewer", message);
	}
}
