/*
 * Shows two strings side by side in a DiffContentDialog, which is opened later on the SWT
 * user-interface thread with the default display's active shell as parent.
 */
package edu.cmu.emoose.framework.client.eclipse.common.diff;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class BufferDiffManager {

    /**
     * Opens a dialog with a textbox comparator for the 2 given strings
     */
    public static void showDifferences(final String originalContents,
            final String newContents, final String dialogTitle) {

        try {
            final String finalOriginalContents = originalContents;
            final String finalNewContents = newContents;
            final String finalDialogTitle = dialogTitle;

            final Display display = Display.getDefault();
            // asyncExec returns at once, so exceptions thrown while building or opening the dialog
            // occur later inside the runnable and never reach the catch below; only failures in
            // scheduling do.
            display.asyncExec(new Runnable() {
                public void run() {
                    // This is null when no shell of this display is active, in which case the
                    // dialog is given a null parent.
                    Shell shell = display.getActiveShell();

                    final DiffContentDialog dialog = new DiffContentDialog(
                            shell);
                    dialog.setOriginalContents(finalOriginalContents);
                    dialog.setNewContents(finalNewContents);
                    dialog.setDialogTitle(finalDialogTitle);

                    dialog.open();
                }
            });

        } catch (Exception e) {
            EMooseConsoleLog.printStackTrace(e);
        }
    }
}
