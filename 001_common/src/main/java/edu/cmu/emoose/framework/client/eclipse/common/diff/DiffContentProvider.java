/*
 * Wraps the stored strings in JFace documents whenever the viewer asks for a side, so what is
 * shown depends only on the constructor arguments; labels, images and save hooks are constants or
 * no-ops.
 */
package edu.cmu.emoose.framework.client.eclipse.common.diff;

import org.eclipse.compare.contentmergeviewer.IMergeViewerContentProvider;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies two fixed strings to a text merge viewer, the original on the left and the new contents
 * on the right, whatever the viewer's input is. There is no ancestor and neither side is editable.
 */
public class DiffContentProvider implements IMergeViewerContentProvider {

    /**
     * Either string may be null; that side is then shown empty.
     */
    protected String originalContents;
    protected String newContents;

    public DiffContentProvider(String originalContents, String newContents) {
        this.originalContents = originalContents;
        this.newContents = newContents;
    }

    public String getLeftLabel(Object input) {
        return "Original";
    }

    public Image getLeftImage(Object input) {
        return null;
    }

    public Object getLeftContent(Object input) {
        // Each call builds a new Document, so a null original yields an empty left pane.
        return new Document(originalContents != null ? originalContents : "");
    }

    public boolean isLeftEditable(Object input) {
        return false;
    }

    /**
     * Nothing is written back, which matches isLeftEditable returning false.
     */
    public void saveLeftContent(Object input, byte[] bytes) {
    }

    public String getRightLabel(Object input) {
        return "New";
    }

    public Image getRightImage(Object input) {
        return null;
    }

    public Object getRightContent(Object input) {
        return new Document(newContents != null ? newContents : "");
    }

    public boolean isRightEditable(Object input) {
        return false;
    }

    public void saveRightContent(Object input, byte[] bytes) {
    }

    public String getAncestorLabel(Object input) {
        return null;
    }

    public Image getAncestorImage(Object input) {
        return null;
    }

    public Object getAncestorContent(Object input) {
        return null;
    }

    /**
     * With no ancestor content, the viewer compares the two sides directly.
     */
    public boolean showAncestor(Object input) {
        return false;
    }

    public void dispose() {
    }

    /**
     * The input is never read, so changing it leaves the shown contents as they were.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
