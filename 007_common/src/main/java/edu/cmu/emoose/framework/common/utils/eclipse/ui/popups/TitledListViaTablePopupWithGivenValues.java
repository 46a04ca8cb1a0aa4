/*
 * Fills the table popup from caller-supplied strings and optional images, one row per value, and
 * preselects the row matching initialValue. availableImages may be null for no images at all, or
 * may hold null entries for rows without one.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;

public class TitledListViaTablePopupWithGivenValues extends TitledListViaTablePopup {


	protected String initialValue = null;
	protected String[] availableValues = null;
	protected Image[] availableImages = null;
	
	public TitledListViaTablePopupWithGivenValues(String shellTitle,
			String queryText, String initialValue, String[] availableValues, Image[] availableImages) {
	
		super(shellTitle, queryText);
		
		this.initialValue = initialValue;		
		this.availableValues = availableValues;
		this.availableImages = availableImages;
	}

	@Override
	protected void populateTableAndSetup() {
		for(int v=0; v<availableValues.length; v++){
			String cValue = availableValues[v];
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(cValue);
			
			Image image = null;
			// When availableImages is non-null it is indexed by v, so it must be at least as long
			// as availableValues.
			if(availableImages != null && availableImages[v] != null){
				image = availableImages[v];
			}
			if(image != null){
				item.setImage(image);
			}

			// Each call replaces the previous selection in this single-selection table, so when
			// values repeat, the last row equal to initialValue ends up selected.
			if (this.initialValue != null && cValue.equals(this.initialValue)) {
				this.table.setSelection(v);
			}

		}
		
	}

	
}
