/*
 * Base for table viewer actions that work on exactly one selected row: run shows a message and
 * stops when zero or several rows are selected, and otherwise passes the single selected element
 * to the subclass's runOnSelectedObject.
 */
package edu.cmu.emoose.framework.client.eclipse.common.ui;

import edu.cmu.emoose.framework.client.eclipse.common.ui.actions.AbstractActionTableViewer;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.part.ViewPart;

public abstract class AbstractActionTableViewerBasedOnSelectedRow extends
		AbstractActionTableViewer {

	protected ViewPart containingView;
	
	public AbstractActionTableViewerBasedOnSelectedRow(TableViewer tableViewer,
			ViewPart containingView, String viewNameForMessages) {
		super(tableViewer, viewNameForMessages);
		this.containingView = containingView;
	}
	
	public void run() {
		ISelection selection = tableViewer.getSelection();
		IStructuredSelection sSelection = (IStructuredSelection)selection;
		if (sSelection.size()>1) {
			showMessage("Please select a single row");
			return;
		}
		if (sSelection.size()==0) {
			showMessage("No rows selected");
			return;
		}
		Object obj = sSelection.getFirstElement();
		// A null element is skipped with no message shown.
		if (obj!=null) {
			runOnSelectedObject(obj);
		}
	}

	protected abstract void runOnSelectedObject(Object selectedObject);

}
