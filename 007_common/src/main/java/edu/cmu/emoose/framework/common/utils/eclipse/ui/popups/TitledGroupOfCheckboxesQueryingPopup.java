/*
 * A popup that asks the user to tick any of a fixed set of labelled checkboxes and records their
 * states once Confirm is pressed. The constructor stores the labels and starting states.
 * createContentsWithinPane builds one checkbox per label plus the Confirm button.
 * setupAdditionalListenersWithinContentsPane wires the keyboard and mouse forwarding and the
 * confirm action, so it needs the widgets to exist first. Pressing Confirm copies each box's state
 * into confirmedSelections before marking the popup confirmed, and callers read that array through
 * getConfirmedSelections.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public class TitledGroupOfCheckboxesQueryingPopup extends AbstractInteractiveTitledQueryingPopup
{

    protected String[] valueLabels;
    protected boolean[] initialStates;
    /**
     * Stays null until Confirm is pressed. After that it holds one entry per checkbox, in label
     * order.
     */
    protected boolean[] confirmedSelections;

    protected Button[] checkboxes;
    protected Button confirm;
    protected Button cancel;

    public TitledGroupOfCheckboxesQueryingPopup(String shellTitle, String queryText, String[] valueLabels,
            boolean[] initialStates)
    {
        super(shellTitle, queryText);
        this.valueLabels = valueLabels;
        this.initialStates = initialStates;
        this.confirmedSelections = null;
        this.checkboxes = null;
    }

    @Override
    protected void createContentsWithinPane(Composite pane)
    {
        // initialStates is indexed by the same p, so it must be at least as long as valueLabels or
        // the loop throws ArrayIndexOutOfBoundsException.
        int numValues = this.valueLabels.length;
        checkboxes = new Button[numValues];
        for (int p = 0; p < numValues; p++)
        {
            Button bV = new Button(pane, SWT.CHECK);
            bV.setText(valueLabels[p]);
            bV.setSelection(initialStates[p]);
            checkboxes[p] = bV;
        }

        confirm = new Button(pane, SWT.PUSH);
        confirm.setText("Confirm");
    }

    @Override
    protected void setFocusOnActiveControl()
    {
        this.popupShell.setActive();
        this.confirm.setFocus();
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
        // Each slot is disposed only if it is still live and is then cleared. The array itself is
        // nulled afterwards, so later calls that read checkboxes, such as onConfirmed, must come
        // before this.
        for (int p = 0; p < this.checkboxes.length; p++)
        {
            if (this.checkboxes[p] != null)
            {
                if (!this.checkboxes[p].isDisposed())
                {
                    this.checkboxes[p].dispose();
                }
                this.checkboxes[p] = null;
            }
        }
        this.checkboxes = null;
    }

    @Override
    public String getConfirmedText()
    {
        // Always returns null, since the result is a set of booleans rather than text; use
        // getConfirmedSelections instead.
        return null;
    }

    @Override
    protected void onCancelled()
    {
    }

    @Override
    protected void onConfirmed()
    {
        // Snapshots the widgets' current states into a fresh array. For labels {"A","B"} with only
        // B ticked, the array is {false, true}.
        this.confirmedSelections = new boolean[this.checkboxes.length];
        for (int b = 0; b < this.checkboxes.length; b++)
        {
            this.confirmedSelections[b] = this.checkboxes[b].getSelection();
        }
    }

    public boolean[] getConfirmedSelections()
    {
        return this.confirmedSelections;
    }

    @Override
    protected void setupAdditionalListenersWithinContentsPane()
    {
        InternalPopupShellListener popupShellListener = new InternalPopupShellListener();

        // Requires createContentsWithinPane to have run, otherwise checkboxes is null and this
        // loop throws. A single shared InternalPopupShellListener instance receives key and mouse
        // presses from every box.
        for (Button cButton : this.checkboxes)
        {
            cButton.addListener(SWT.KeyDown, popupShellListener);
            cButton.addListener(SWT.MouseDown, popupShellListener);
        }

        SelectionListener confirmListener = new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }

            // Only a normal selection of Confirm counts; default selection is ignored. onConfirmed
            // runs before setConfirmed so the selections are already stored when the popup is
            // marked confirmed.
            @Override
            public void widgetSelected(SelectionEvent arg0)
            {
                TitledGroupOfCheckboxesQueryingPopup.this.onConfirmed();
                TitledGroupOfCheckboxesQueryingPopup.this.setConfirmed(true);
            }
        };

        this.confirm.addSelectionListener(confirmListener);
    }
}
