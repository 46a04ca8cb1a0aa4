/*
 * Text merge viewer created with no extra SWT style bits; apart from that it behaves exactly like
 * the TextMergeViewer it extends.
 */
package edu.cmu.emoose.framework.client.eclipse.common.diff;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.TextMergeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Text merge viewer used by the comparison dialog.
 */
public class CustomTextMergeViewer extends TextMergeViewer {

    public CustomTextMergeViewer(Composite parent, CompareConfiguration configuration) {
        super(parent, SWT.NONE, configuration);
    }
}
