/*
 * A list popup filled from a caller-supplied array of strings, with an optional starting value
 * preselected. Each value is added in order, and an entry equal to initialValue becomes the
 * selection.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

public class TitledListPopupWithGivenValues extends TitledListPopup
{

    protected String initialValue = null;
    protected String[] availableValues = null;

    public TitledListPopupWithGivenValues(String shellTitle, String queryText, String initialValue, String[] availableValues)
    {
        super(shellTitle, queryText);

        this.initialValue = initialValue;
        this.availableValues = availableValues;
    }

    @Override
    protected void populateListAndSetup()
    {
        for (int v = 0; v < this.availableValues.length; v++)
        {
            String cValue = this.availableValues[v];
            this.list.add(cValue);

            // The list is single-selection and each setSelection replaces the previous one, so the
            // last equal entry wins. For {"a","b","a"} with "a", index 2 ends up selected. A null
            // initialValue leaves nothing selected.
            if (this.initialValue != null && cValue.equals(this.initialValue))
            {
                this.list.setSelection(v);
            }
        }
    }

}
