/*
 * JFace dialog that shows two strings in a CustomTextMergeViewer fed by a DiffContentProvider.
 * Callers set the contents and title through the setters before open. The title is applied in
 * create and the contents are handed to the provider in createDialogArea, and both run only when
 * the dialog is opened.
 */
package edu.cmu.emoose.framework.client.eclipse.common.diff;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DiffContentDialog extends Dialog {

    protected String originalContents;
    protected String newContents;
    protected String dialogTitle = "Comparison";
    protected String originalTitle = "Original";
    protected String newTitle = "New";

    /**
     * Null until createDialogArea builds it.
     */
    CustomTextMergeViewer textMergeViewer = null;

    /**
     * The constructor is protected, so apart from subclasses only code in this package, such as
     * BufferDiffManager, can construct the dialog.
     */
    protected DiffContentDialog(Shell parentShell) {
        super(parentShell);
    }

    public String getOriginalContents() {
        return originalContents;
    }

    public void setOriginalContents(String originalContents) {
        this.originalContents = originalContents;
    }

    public void create() {
        // The shell exists only after super.create, so the title is set afterwards; a null title
        // falls back to Comparison.
        super.create();
        getShell().setText(dialogTitle != null ? dialogTitle : "Comparison");
    }

    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layoutForControl = new GridLayout();
        composite.setLayout(layoutForControl);
        // Setting numColumns after setLayout still takes effect, since GridLayout reads it when
        // the composite is laid out.
        layoutForControl.numColumns = 1;

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        // These are pixel size hints for the viewer control; with no vertical fill set, the height
        // stays at the hint.
        gd.heightHint = 700;
        gd.widthHint = 1000;

        CompareConfiguration configuration = new CompareConfiguration();
        
        // The provider receives the strings here, so calling the setters later does not change a
        // viewer that is already open.
        DiffContentProvider diffContentProvider = new DiffContentProvider(originalContents, newContents);

        textMergeViewer = new CustomTextMergeViewer(composite, configuration);
        textMergeViewer.setContentProvider(diffContentProvider);
        // The provider ignores the input, but the viewer shows contents only once it has one.
        textMergeViewer.setInput(diffContentProvider);
        Control control = textMergeViewer.getControl();
        control.setLayoutData(gd);

        return composite;
    }

    public String getNewContents() {
        return newContents;
    }

    public void setNewContents(String newContents) {
        this.newContents = newContents;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }
}
