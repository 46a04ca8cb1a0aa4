/*
 * A popup that lets the user pick one entry from a single-selection list. Subclasses fill the list
 * in populateListAndSetup, which runs as the list is created. Each selection change is passed to
 * handleSelectionApproval. Home and End jump to the first and last item, and a mouse press
 * confirms the current selection. Confirming stores both the chosen index and its text, and
 * getConfirmedText returns that text or null if nothing was confirmed.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

public class TitledListPopup extends AbstractInteractiveTitledQueryingPopup
{

    protected List list;
    /**
     * Null until a selection is confirmed.
     */
    protected Integer confirmedSelectionIndex = null;
    protected String confirmedSelectedText = null;

    public TitledListPopup(String shellTitle, String queryText)
    {
        super(shellTitle, queryText);
        this.list = null;
    }


    @Override
    protected void createContentsWithinPane(Composite pane)
    {
        this.list = new List(pane, SWT.SINGLE | SWT.BORDER);

        // Items are added before focus is given, so the list is populated when it first gains
        // focus.
        this.populateListAndSetup();

        this.list.setFocus();
    }


    @Override
    protected void disposeOfControlsWithinPane()
    {
        if (this.list != null)
        {
            if (!this.list.isDisposed())
            {
                this.list.dispose();
            }
            list = null;
        }
    }


    @Override
    protected void setFocusOnActiveControl()
    {
        this.popupShell.setActive();
        this.list.setFocus();
    }


    @Override
    protected void setupAdditionalListenersWithinContentsPane()
    {
        InternalPopupShellListener popupShellListener = new InternalPopupShellListener();

        this.list.addListener(SWT.KeyDown, popupShellListener);
        this.list.addListener(SWT.MouseDown, popupShellListener);
        this.list.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                handleSelectionApproval(list.getSelectionIndex());
            }
        });

        // Marks the popup as started only after all listeners are attached.
        this.setStarted(true);
    }


    /**
     * Intended to be overridden by children of this class.
     */
    protected void populateListAndSetup()
    {
        // Adds two fixed placeholder items; subclasses replace this to supply real entries.
        this.list.add("Dummy1");
        this.list.add("Dummy2");
    }

    /**
     * Called on every selection change in the list (e.g. arrow up/down), before any confirmation.
     * Intended to be overridden by children of this class.
     */
    protected void handleSelectionApproval(int selectionIndex)
    {
    }

    public List getList()
    {
        return this.list;
    }


    @Override
    protected void onHomeHit()
    {
        // Selects the first item, index 0.
        this.list.setSelection(0);
    }


    @Override
    protected void onEndHit()
    {
        // Selects the last item: with 5 items this is index 4.
        this.list.setSelection(this.list.getItemCount() - 1);
    }


    @Override
    protected void onMouseDown(int mouseLocationNumber)
    {
        // A mouse press in the list confirms whatever item is selected at that moment.
        this.onConfirmed();
    }


    @Override
    protected void onCancelled()
    {
    }


    @Override
    protected void onConfirmed()
    {
        // With no selection the index is -1, and there is nothing to confirm.
        int selectionIndex = this.list.getSelectionIndex();
        if (selectionIndex < 0)
        {
            return;
        }
        // For a selected item at index 2, the index and its text are stored, and only then is the
        // popup marked confirmed.
        this.confirmedSelectionIndex = selectionIndex;
        this.confirmedSelectedText = this.list.getItem(selectionIndex);
        this.setConfirmed(true);
    }


    @Override
    public String getConfirmedText()
    {
        return this.confirmedSelectedText;
    }

}
