/*
 * Builds a titled popup with a query label above a contents pane and leaves the pane's controls to
 * a subclass. createContents runs the parent's setup, adds the label and then the pane, gives the
 * pane a one-column grid and its background, and passes it to createContentsWithinPane.
 * disposeContents reverses this: it frees the label, has the subclass release its pane controls,
 * and then disposes the pane. The label and pane backgrounds both default to the shell background,
 * and subclasses can override either one.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractTitledQueryingPopup extends AbstractTitledPopup
{
	protected Label labelQuery;
	protected String queryText;
	protected Composite contentsPane;

	public static final int DEFAULT_QUERY_LABEL_ALIGHMENT = SWT.LEFT;
	protected int queryLabelAlignment = DEFAULT_QUERY_LABEL_ALIGHMENT;
	protected String windowTitle = null;

	public AbstractTitledQueryingPopup(String shellTitle, String queryText)
	{
		super(shellTitle);
		labelQuery = null;
		this.queryText = queryText;
		contentsPane = null;
	}

	@Override
	protected void createContents(Shell popupShell)
	{
		// The parent's setup has to run before any controls are added to popupShell; the label is
		// then created before the pane, so a one-column grid places it above.
		super.createContents(popupShell);

		labelQuery = new Label(popupShell, SWT.NONE);
		labelQuery.setText(queryText);

		labelQuery.setBackground(getQueryBackgroundColor());
		// Alignment is read only here, so setQueryLabelAlignment has effect only if it is called
		// before contents are created.
		labelQuery.setAlignment(queryLabelAlignment);

		contentsPane = new Composite(popupShell, SWT.NONE);

		contentsPane.setLayout(createContentsPaneLayout());
		contentsPane.setBackground(getContentsPaneBackgroundColor());

		// The subclass hook runs after the pane has its layout and background, so controls it adds
		// are laid out by that grid.
		createContentsWithinPane(contentsPane);
	}

	protected Color getContentsPaneBackgroundColor()
	{
		return getShellBackgroundColor();
	}

	@Override
	protected Layout createLayout()
	{
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		return gridLayout;
	}

	protected Layout createContentsPaneLayout()
	{
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		return gridLayout;
	}

	protected Color getQueryBackgroundColor()
	{
		return getShellBackgroundColor();
	}

	@Override
	protected void disposeContents()
	{
		if (null != labelQuery)
		{
			if (!labelQuery.isDisposed())
				labelQuery.dispose();
			labelQuery = null;
		}

		if (null != contentsPane)
		{
			// Subclass controls are released while the pane still exists; disposing the pane takes
			// its children with it, and the subclass fields would then hold disposed widgets.
			disposeOfControlsWithinPane();

			if (!contentsPane.isDisposed())
				contentsPane.dispose();

			contentsPane = null;
		}
	}

	@Override
	protected int getDefaultPopupShellFlags()
	{
		// These default flags omit APPLICATION_MODAL, so other shells stay usable while the popup
		// is open.
		return SWT.ON_TOP | SWT.DIALOG_TRIM;
	}

	protected abstract void disposeOfControlsWithinPane();

	protected abstract void createContentsWithinPane(Composite pane);

	public String getWindowTitle()
	{
		return windowTitle;
	}

	public void setWindowTitle(String windowTitle)
	{
		this.windowTitle = windowTitle;
	}

	public int getQueryLabelAlignment()
	{
		return queryLabelAlignment;
	}

	public void setQueryLabelAlignment(int queryLabelAlignment)
	{
		this.queryLabelAlignment = queryLabelAlignment;
	}
}
