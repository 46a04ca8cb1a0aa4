/*
 * A popup that shows a single bordered text box for the user to edit and keeps its contents once
 * confirmed. calculateBounds sizes the shell by briefly filling the box with the longest of three
 * strings, then puts the starting text back. onConfirmed copies the box's text into confirmedText,
 * which getConfirmedText returns; before that it returns null. Key and mouse presses in the box
 * are forwarded to an InternalPopupShellListener.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TitledInputBoxEditorPopup extends AbstractInteractiveTitledQueryingPopup
{

    protected Text textbox;
    protected String initialText = null;
    protected String confirmedText = null;
    protected String spaceFiller = null;


    public TitledInputBoxEditorPopup(String shellTitle, String queryText, String initialText,
            String spaceFillerStringForInitialBoxSizing)
    {
        super(shellTitle, queryText);
        this.textbox = null;
        this.initialText = initialText;
        this.spaceFiller = spaceFillerStringForInitialBoxSizing;
    }


    @Override
    protected void createContentsWithinPane(Composite pane)
    {
        // The box starts empty here; initialText is only put into it by calculateBounds.
        this.textbox = new Text(pane, SWT.BORDER | SWT.LEFT);
    }

    @Override
    protected void setFocusOnActiveControl()
    {
        this.popupShell.setActive();
        this.textbox.setFocus();
    }


    @Override
    protected Layout createContentsPaneLayout()
    {
        GridLayout gL = new GridLayout();
        gL.numColumns = 1;

        return gL;
    }


    @Override
    protected void disposeOfControlsWithinPane()
    {
        if (this.textbox != null)
        {
            if (!this.textbox.isDisposed())
            {
                this.textbox.dispose();
            }
            this.textbox = null;
        }
    }


    @Override
    protected Rectangle calculateBounds(Shell popupShell)
    {
        // Pick the longest string so the box is sized to fit it
        String stringThatHasLengthToBound = this.spaceFiller;
        // initialText and spaceFiller must be non-null, since length() is called on both. Ties
        // keep the earlier candidate because the comparisons are strict. Example: a 20-character
        // filler, a 5-character initial text and a 30-character query give the query text.
        if (this.initialText.length() > stringThatHasLengthToBound.length())
        {
            stringThatHasLengthToBound = this.initialText;
        }
        if (this.queryText.length() > stringThatHasLengthToBound.length())
        {
            stringThatHasLengthToBound = this.queryText;
        }

        // The shell's preferred size is computed while the box holds the chosen string, so the
        // popup is wide enough for it.
        this.textbox.setText(stringThatHasLengthToBound);
        Point preferredSize = popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

        Rectangle boundingArea = new Rectangle(this.recommendedPopupLocation.x, this.recommendedPopupLocation.y, preferredSize.x,
                preferredSize.y);

        // Restores the real starting text after measuring, so the user never sees the sizing
        // string.
        this.textbox.setText(this.initialText);

        return boundingArea;
    }


    @Override
    public String getConfirmedText()
    {
        return this.confirmedText;
    }


    @Override
    protected void onCancelled()
    {
    }


    @Override
    protected void onConfirmed()
    {
        // Reads the text while the box still exists, so this must run before
        // disposeOfControlsWithinPane nulls textbox.
        this.confirmedText = this.textbox.getText();
    }


    @Override
    protected void setupAdditionalListenersWithinContentsPane()
    {
        InternalPopupShellListener popupShellListener = new InternalPopupShellListener();
        this.textbox.addListener(SWT.KeyDown, popupShellListener);
        this.textbox.addListener(SWT.MouseDown, popupShellListener);
    }

}
