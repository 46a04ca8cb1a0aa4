/*
 * A single-selection table with one fixed-width column, used like a list so that rows can carry
 * images. populateTableAndSetup is the subclass hook that fills the rows, and the base version
 * throws, so every subclass must override it. Home and End jump to the first and last row, and a
 * mouse press confirms the current row. Confirming stores the row's index and text and marks the
 * popup confirmed.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Uses Table but presents as List, so items can show images.
 */
public class TitledListViaTablePopup extends AbstractInteractiveTitledQueryingPopup {

	private static final int DEFAULT_COLUMN_WIDTH = 300;
	protected Table table;
	protected Integer confirmedSelectionIndex = null;
	protected String confirmedSelectedText = null;

	public TitledListViaTablePopup(String shellTitle, String queryText) {
		super(shellTitle, queryText);
		this.table = null;
	}

	@Override
	protected void createContentsWithinPane(Composite pane) {
		this.table = new Table(pane, SWT.SINGLE | SWT.BORDER);
		
		// Without a column the rows have no sized cell to show text in; a width of 300 pixels sets
		// how much of each item is visible.
		TableColumn tc = new TableColumn(table, SWT.LEFT);
		tc.setWidth(DEFAULT_COLUMN_WIDTH);		

		this.populateTableAndSetup();

		this.table.setFocus();
	}

	@Override
	protected void disposeOfControlsWithinPane() {
		if (this.table != null) {
			if (!this.table.isDisposed()) {
				this.table.dispose();
			}
			table = null;
		}
	}

	@Override
	protected void setFocusOnActiveControl() {
		this.popupShell.setActive();
		this.table.setFocus();
	}

	@Override
	protected void setupAdditionalListenersWithinContentsPane() {

		InternalPopupShellListener popupShellListener = new InternalPopupShellListener();

		this.table.addListener(SWT.KeyDown, popupShellListener);
		this.table.addListener(SWT.MouseDown, popupShellListener);

		// Marks the popup as started only after the key and mouse listeners are attached.
		this.setStarted(true);
	}

	/**
	 * Intended to be overridden by children of this class.
	 */
	protected void populateTableAndSetup() {
		throw new RuntimeException("Accidently ran parent version. Will get empty table");
	}

	public Table getTable() {
		return this.table;
	}

	@Override
	protected void onHomeHit() {
		this.table.setSelection(0);
	}

	@Override
	protected void onEndHit() {
		this.table.setSelection(this.table.getItemCount() - 1);
	}

	@Override
	protected void onMouseDown(int mouseLocationNumber) {
		this.onConfirmed();
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onConfirmed() {
		int selectionIndex = this.table.getSelectionIndex();
		// The index is stored before the check, so it becomes -1 when nothing is selected, while
		// the text and the confirmed flag stay as they were.
		this.confirmedSelectionIndex = selectionIndex;
		// Nothing selected yet
		if (selectionIndex < 0) {
			return;
		}
 		TableItem item = this.table.getItem(selectionIndex);  
 		if(item == null){
 			return;
 		}
		this.confirmedSelectedText = this.table.getItem(selectionIndex).getText();
		
		this.setConfirmed(true);
	}

	@Override
	public String getConfirmedText() {
		return this.confirmedSelectedText;
	}

}
