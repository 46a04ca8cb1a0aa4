package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.views;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.views
 * 
 * Stub class that just has a text entry field and a submit button
 * 
 */
public class ObservationInputView extends ViewPart {

	Text inputBox;
	Button submitButton;
	private Button clearButton;

	/**
	 * The content provider class is responsible for providing objects to the
	 * view. It can wrap existing objects in adapters or simply return objects
	 * as-is. These objects may be sensitive to the current input of the view,
	 * or ignore it and always show the same content (like Task List, for
	 * example).
	 */
	class ViewContentProvider implements IStructuredContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getElements(Object parent) {
			return new String[] {};
		}
	}

	class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		public String getColumnText(Object obj, int index) {
			return getText(obj);
		}

		public Image getColumnImage(Object obj, int index) {
			return getImage(obj);
		}

		public Image getImage(Object obj) {
			return PlatformUI.getWorkbench().getSharedImages()
					.getImage(org.eclipse.ui.ISharedImages.IMG_OBJ_ELEMENT);
		}
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// Create the elements and set their size...
		// Create a text box...
		inputBox = new Text(parent, SWT.LEFT);
		// RowLayout, set below, sizes children from their preferred sizes whenever it lays them
		// out, so these explicit sizes do not persist.
		inputBox.setSize(800, 80);

		submitButton = new Button(parent, SWT.PUSH | SWT.CENTER);
		submitButton.setText("Submit");
		submitButton.setSize(800, 80);

		this.clearButton = new Button(parent, SWT.PUSH | SWT.CENTER);
		this.clearButton.setText("Clear");
		this.clearButton.setSize(800, 80);
		
		RowLayout layout = new RowLayout();
		// Stacks the box and the two buttons top to bottom in creation order.
		layout.type = SWT.VERTICAL;
		parent.setLayout(layout);

		// Create listener for clicks on the Submit and Clear buttons
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				// One listener serves both buttons, so the source widget decides the action.
				if (event.widget == clearButton) {
					clearValue();
				}
				if (event.widget == submitButton) {
					submitValue();
				}
			}
		};

		submitButton.addListener(SWT.Selection, listener);
		clearButton.addListener(SWT.Selection, listener);
	}

	private void submitValue() {
		String text = this.inputBox.getText();
		// openInformation is modal and blocks until it is dismissed, so the box is cleared only
		// after the user closes the dialog.
		showMessage("Submitting: " + text);
		
		// Now clear the input box...
		this.clearValue();
	}

	private void clearValue() {
		this.inputBox.setText("");
	}

	private void showMessage(String message) {
		MessageDialog.openInformation(inputBox.getShell(), "Observation Input View", message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		inputBox.setFocus();
	}
}
