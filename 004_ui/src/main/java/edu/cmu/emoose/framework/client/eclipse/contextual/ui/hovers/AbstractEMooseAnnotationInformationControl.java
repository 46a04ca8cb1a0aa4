package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.contextual.ui.EMooseContextualAnnotationInfo;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.AbstractInformationControl;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the information controls that present an EMooseContextualAnnotationInfo. What is shown
 * depends on the input, so the contents are created by the subclass only when the input arrives
 * (setInput), and the contents of an earlier input are disposed first. The content composite uses
 * a one-column grid layout, so the subclass's controls stack vertically.
 */
public abstract class AbstractEMooseAnnotationInformationControl extends AbstractInformationControl
implements IInformationControlExtension2
{
	/**
	 * The current input; null until setInput is called.
	 */
	protected EMooseContextualAnnotationInfo fInput = null;

	/**
	 * The composite the subclass creates its contents in.
	 */
	private Composite contentComposite = null;

	/**
	 * Creates a hover that is not resizable, with the given text (e.g. the affordance string) in
	 * its status field.
	 */
	public AbstractEMooseAnnotationInformationControl(Shell parent, String tooltipAffordanceString) {
		super(parent, tooltipAffordanceString);
		// create() builds the shell and calls createContent, so contentComposite is set before any
		// setInput.
		create();
	}

	/**
	 * Creates a resizable control with the given tool bar, as used once the user has moved into
	 * the hover.
	 */
	public AbstractEMooseAnnotationInformationControl(Shell parent, ToolBarManager toolBarManager) {
		super(parent, toolBarManager);
		create();
	}

	@Override
	protected void createContent(Composite parent) {
		// Kept so that setInput can build the contents when an input arrives.
		contentComposite = parent;
		GridLayout layout = new GridLayout(1, false);
		parent.setLayout(layout);
	}

	public void setInput(Object input) {
		// The earlier input's controls go first, so the contents of two inputs never stack in the
		// one-column layout.
		disposeDeferredCreatedContent();
		// Any input of another type fails the cast; null clears the contents and leaves
		// hasContents false.
		fInput = (EMooseContextualAnnotationInfo) input;
		if (fInput != null)
			createControlContents(contentComposite);
	}

	public boolean hasContents() {
		// With no input there is nothing to show.
		return fInput != null;
	}

	@Override
	public void dispose() {
		// The per-input controls go first, then the subclass's other resources, and the shell
		// last.
		disposeDeferredCreatedContent();
		disposeControlContents(contentComposite);
		super.dispose();
	}

	/**
	 * Creates the controls that present fInput in the given composite.
	 */
	protected abstract void createControlContents(Composite parent);

	/**
	 * Releases what the subclass holds for the given composite when the control is disposed.
	 */
	protected abstract void disposeControlContents(Composite parent);

	/**
	 * Disposes the controls created for the current input.
	 */
	protected abstract void disposeDeferredCreatedContent();
}
