package edu.cmu.emoose.framework.client.eclipse.common.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Abstract action to which a TableViewer should be attached
 */
public class AbstractActionTableViewer extends Action {
	
	/** The table viewer representing the list of classes */
	protected TableViewer tableViewer = null;
	
	/** Name of the view containing the classes */
	protected String viewName = null;

	/**
	 * Constructor.
	 * Initialize the table viewer and the view name.
	 * 
	 * @param table_viewer
	 * @param view_name
	 */
	public AbstractActionTableViewer(TableViewer table_viewer, String view_name)
	{
		tableViewer = table_viewer;
		viewName = view_name;
	}
	
	/**
	 * Shows an information message to the developer
	 * 
	 * @param message
	 */
	protected void showMessage(String message) {
			// Parents the dialog on the shell of the attached viewer's control and uses the view
			// name as its title, so the viewer must have a control before this is called.
			MessageDialog.openInformation(
					tableViewer.getControl().getShell(),
					viewName,
					message);
	}
}
