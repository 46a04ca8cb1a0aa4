/*
 * Asks for a string through an editable combo placed inside the query popup's contents pane. The
 * combo's items are added while the bounds are calculated, and the popup is sized to fit the
 * longest text among spaceFiller, initialText, queryText and the values before the initial text is
 * restored. On confirmation the combo's text is copied into confirmedText, which PopupProvider
 * reads. Key and mouse presses in the combo go to the popup's internal listener.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

public class TitledFoldedComboBoxEditorPopup extends
		AbstractInteractiveTitledQueryingPopup
{
	protected Combo textbox;
	protected String[] availableValues;
	protected String initialText = null;
	protected String confirmedText = null;
	protected String spaceFiller = null;

	public TitledFoldedComboBoxEditorPopup(String shellTitle, String queryText,
			String initialText, String spaceFiller, String[] availableValues)
	{
		super(shellTitle, queryText);
		textbox = null;
		this.initialText = initialText;
		this.spaceFiller = spaceFiller;
		this.availableValues = availableValues;
	}

	@Override
	protected void createContentsWithinPane(Composite pane)
	{
		textbox = new Combo(pane, SWT.LEFT | SWT.BORDER);
	}

	@Override
	protected void setFocusOnActiveControl()
	{
		// popupShell is inherited from the parent; the combo exists only after
		// createContentsWithinPane has run.
		popupShell.setActive();
		textbox.setFocus();
	}

	@Override
	protected Layout createContentsPaneLayout()
	{
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		return gridLayout;
	}

	@Override
	protected void disposeOfControlsWithinPane()
	{
		if (null != textbox)
		{
			if (!textbox.isDisposed())
				textbox.dispose();
			textbox = null;
		}
	}

	@Override
	protected Rectangle calculateBounds(Shell popupShell)
	{
		String filler = spaceFiller;

		// initialText, spaceFiller and availableValues must be non-null. For example, with filler
		// "xxxxxxxxxx" (10), initial "abc", query "Name?" and values "alpha" and "bravo-charlie"
		// (13), the filler becomes "bravo-charlie".
		if (initialText.length() > filler.length())
		{
			filler = initialText;
		}
		if (queryText.length() > filler.length())
		{
			filler = queryText;
		}

		for (int i = 0; i < availableValues.length; i++)
		{
			if (filler.length() < availableValues[i].length())
			{
				filler = availableValues[i];
			}
			// The combo receives its items only here, so it stays empty until the bounds are
			// calculated.
			textbox.add(availableValues[i]);
		}

		// Size the popup for the longest text, then restore the initial text
		textbox.setText(filler);
		Point size = popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Rectangle rect = new Rectangle(recommendedPopupLocation.x,
				recommendedPopupLocation.y, size.x, size.y);

		textbox.setText(initialText);

		return rect;
	}

	@Override
	public String getConfirmedText()
	{
		return confirmedText;
	}

	@Override
	protected void onCancelled()
	{
	}

	@Override
	protected void onConfirmed()
	{
		// Whatever text the combo holds is taken, including typed text that is not one of the
		// listed values; until confirmation, getConfirmedText returns null.
		confirmedText = textbox.getText();
	}

	@Override
	protected void setupAdditionalListenersWithinContentsPane()
	{
		// Without these listeners, key and mouse presses in the combo would not reach the popup's
		// internal listener.
		InternalPopupShellListener listener = new InternalPopupShellListener();
		textbox.addListener(SWT.KeyDown, listener);
		textbox.addListener(SWT.MouseDown, listener);
	}
}
