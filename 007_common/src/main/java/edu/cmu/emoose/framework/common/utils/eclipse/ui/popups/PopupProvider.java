/*
 * Opens query popups on the SWT UI thread and blocks the calling thread until the user answers.
 * Each obtain method builds its popup, queues a runnable with asyncExec that sets the shell flags
 * and the centred location, shows the popup and marks it started, and then polls the popup's
 * state. The result comes back as text, a boolean array, a Boolean, or null when nothing is
 * confirmed. Information popups follow the same path and may run directly when the caller is
 * already on the UI thread. showMessageInSeparateJob moves that wait onto a background job.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipseSleepUtility;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PopupProvider
{
	public static final String DEFAULT_TITLE_SUBJECTIVE_OBSERVATION_CREATION = "eMoose - Creating subjective observation";

	public static final String CRLF_FOR_QUERY = "\r";
	public static final String CRLF_FOR_STYLEDTEXT = "\r\n";
	public static final String EMOOSE_TITLE_WARNING = "eMoose Warning";
	public static final String EMOOSE_TITLE_ERROR = "eMoose Error";

	public static final Object CRLF_FOR_HTML = "<br>";
	public static final String HTML_TAGNAME_UL = "UL";
	public static final String HTML_TAGNAME_LI = "LI";
	public static final String HTML_TAGNAME_B = "B";

	public PopupProvider()
	{
	}

	/**
	 * Must be called off the UI thread: the asyncExec runnable runs on the UI thread, while this
	 * thread polls until the popup is cancelled, confirmed, or disposed after it started. The
	 * modal flag only adds APPLICATION_MODAL to the shell flags.
	 */
	public static String obtainStringViaLabeledInputbox(Shell containingShell,
			boolean modal, String shellTitle, String queryText,
			String initialText, String spaceFiller)
	{
		final Shell shell = containingShell;
		final TitledInputBoxEditorPopup observationInputPopup = new TitledInputBoxEditorPopup(
				shellTitle, queryText, initialText, spaceFiller);
		final boolean useModel = modal;

		Display display = Display.getDefault();
		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				// containingShell must not be null, because getLocationForPopupBox reads its
				// client area.
				Point locationForFirstPopup = getLocationForPopupBox(shell);
				if (useModel)
				{
					observationInputPopup
							.setRequestedShellFlags(SWT.ON_TOP | SWT.DIALOG_TRIM
									| SWT.APPLICATION_MODAL);
				}
				else
				{
					observationInputPopup.setRequestedShellFlags(SWT.ON_TOP
							| SWT.DIALOG_TRIM);
				}
				observationInputPopup
						.setRecommendedPopupLocation(locationForFirstPopup);

				observationInputPopup.createAndShow(shell);

				// Started is set only after createAndShow, so the wait loop does not take a popup
				// that was never created as a closed one.
				observationInputPopup.setStarted(true);
			}
		});
		return waitUntilListPopupIsDoneAndRetrieveText(observationInputPopup);
	}

	/**
	 * Follows the same flow as the input box but shows an editable combo filled with
	 * availableValues; spaceFiller, initialText and the values set the popup's width.
	 */
	public static String obtainStringViaLabeledCombobox(
			Shell containingShell, boolean modal, String shellTitle,
			String queryText, String initialText, String spaceFiller,
			String[] availableValues)
	{
		final Shell shell = containingShell;
		final TitledFoldedComboBoxEditorPopup observationInputPopup = new TitledFoldedComboBoxEditorPopup(
				shellTitle, queryText, initialText, spaceFiller,
				availableValues);
		final boolean useModel = modal;

		Display display = Display.getDefault();
		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				Point locationForFirstPopup = getLocationForPopupBox(shell);
				if (useModel)
				{
					observationInputPopup
							.setRequestedShellFlags(SWT.ON_TOP | SWT.DIALOG_TRIM
									| SWT.APPLICATION_MODAL);
				}
				else
				{
					observationInputPopup.setRequestedShellFlags(SWT.ON_TOP
							| SWT.DIALOG_TRIM);
				}
				observationInputPopup
						.setRecommendedPopupLocation(locationForFirstPopup);

				observationInputPopup.createAndShow(shell);

				observationInputPopup.setStarted(true);
			}
		});
		return waitUntilListPopupIsDoneAndRetrieveText(observationInputPopup);
	}

	/**
	 * Follows the same flow as the input box, with a list of the given values and initialText as
	 * the starting choice.
	 */
	public static String obtainStringViaLabeledListbox(Shell containingShell,
			boolean modal, String shellTitle, String queryText,
			String initialText, String[] availableValues)
	{
		final Shell shell = containingShell;
		final TitledListPopupWithGivenValues popupList = new TitledListPopupWithGivenValues(
				shellTitle, queryText, initialText, availableValues);
		final boolean useModel = modal;

		Display display = Display.getDefault();
		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				Point locationForFirstPopup = getLocationForPopupBox(shell);
				if (useModel)
				{
					popupList.setRequestedShellFlags(SWT.ON_TOP | SWT.DIALOG_TRIM
							| SWT.APPLICATION_MODAL);
				}
				else
				{
					popupList.setRequestedShellFlags(SWT.ON_TOP
							| SWT.DIALOG_TRIM);
				}
				popupList.setRecommendedPopupLocation(locationForFirstPopup);

				popupList.createAndShow(shell);

				popupList.setStarted(true);
			}
		});
		return waitUntilListPopupIsDoneAndRetrieveText(popupList);
	}

	/**
	 * Follows the same flow, using a table list whose rows pair each value with the image at the
	 * same index.
	 */
	public static String obtainStringViaLabeledTableList(Shell containingShell,
			boolean modal, String shellTitle, String queryText,
			String initialText, String[] availableValues,
			Image[] availableImages)
	{
		final Shell shell = containingShell;
		final TitledListViaTablePopupWithGivenValues popupList = new TitledListViaTablePopupWithGivenValues(
				shellTitle, queryText, initialText, availableValues,
				availableImages);
		final boolean useModel = modal;

		Display display = Display.getDefault();
		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				final Point locationForFirstPopup = getLocationForPopupBox(shell);
				if (useModel)
				{
					popupList.setRequestedShellFlags(SWT.ON_TOP | SWT.DIALOG_TRIM
							| SWT.APPLICATION_MODAL);
				}
				else
				{
					popupList.setRequestedShellFlags(SWT.ON_TOP
							| SWT.DIALOG_TRIM);
				}
				popupList.setRecommendedPopupLocation(locationForFirstPopup);

				popupList.createAndShow(shell);

				popupList.setStarted(true);
			}
		});
		return waitUntilListPopupIsDoneAndRetrieveText(popupList);
	}

	/**
	 * Follows the same flow as the text queries, but the result is one boolean per label, or null
	 * when the user does not confirm.
	 */
	public static boolean[] obtainSelectionsViaLabeledCheckboxesPopup(
			Shell containingShell, boolean modal, String shellTitle,
			String queryText, String[] labels, boolean[] initialSelections,
			Image[] availableImages)
	{
		final Shell shell = containingShell;
		final TitledGroupOfCheckboxesQueryingPopup popupCheckbox = new TitledGroupOfCheckboxesQueryingPopup(
				shellTitle, queryText, labels, initialSelections);
		final boolean useModel = modal;

		Display display = Display.getDefault();
		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				final Point locationForFirstPopup = getLocationForPopupBox(shell);
				if (useModel)
				{
					popupCheckbox
							.setRequestedShellFlags(SWT.ON_TOP | SWT.DIALOG_TRIM
									| SWT.APPLICATION_MODAL);
				}
				else
				{
					popupCheckbox.setRequestedShellFlags(SWT.ON_TOP
							| SWT.DIALOG_TRIM);
				}
				popupCheckbox
						.setRecommendedPopupLocation(locationForFirstPopup);

				popupCheckbox.createAndShow(shell);

				popupCheckbox.setStarted(true);
			}
		});
		return waitUntilCheckboxesPopupIsDoneAndRetrieveSelections(popupCheckbox);
	}

	/**
	 * Polls every 200 ms until the popup is cancelled, confirmed, or disposed after it started. It
	 * returns null in each of those cases except a confirmation on a popup that is still alive;
	 * then it reads the text and closes the popup.
	 */
	private static String waitUntilListPopupIsDoneAndRetrieveText(
			AbstractInteractiveTitledQueryingPopup popupList)
	{
		if (null == popupList)
		{
			return null;
		}

		while (true)
		{
			if (popupList.isCancelled())
			{
				break;
			}

			if (popupList.isConfirmed())
			{
				break;
			}

			boolean isDisposed = popupList.isDisposed();
			if (isDisposed && popupList.isStarted())
			{
				break;
			}
			EclipseSleepUtility.sleepCurrentThread(200);
		}

		// Disposal is checked first, so a popup that was confirmed but is already disposed yields
		// null.
		if (popupList.isDisposed())
		{
			return null;
		}

		if (popupList.isCancelled())
		{
			popupList.dispose();
			return null;
		}

		if (!popupList.isConfirmed())
		{
			popupList.dispose();
			return null;
		}

		// The text is read before close, while the popup still holds its result.
		String confirmedText = popupList.getConfirmedText();

		if (null != popupList)
		{
			if (!popupList.isDisposed())
			{
				popupList.close();
			}
		}

		return confirmedText;
	}

	/**
	 * Uses the same polling and exit rules as the text wait, returning the confirmed selections
	 * instead of text.
	 */
	private static boolean[] waitUntilCheckboxesPopupIsDoneAndRetrieveSelections(
			TitledGroupOfCheckboxesQueryingPopup popupCheckboxes)
	{
		if (null == popupCheckboxes)
		{
			return null;
		}

		while (true)
		{
			if (popupCheckboxes.isCancelled())
			{
				break;
			}

			if (popupCheckboxes.isConfirmed())
			{
				break;
			}

			boolean isDisposed = popupCheckboxes.isDisposed();
			if (isDisposed && popupCheckboxes.isStarted())
			{
				break;
			}

			EclipseSleepUtility.sleepCurrentThread(200);
		}

		if (popupCheckboxes.isDisposed())
		{
			return null;
		}

		if (popupCheckboxes.isCancelled())
		{
			popupCheckboxes.dispose();
			return null;
		}

		if (!popupCheckboxes.isConfirmed())
		{
			popupCheckboxes.dispose();
			return null;
		}

		boolean[] results = popupCheckboxes.getConfirmedSelections();

		if (null != popupCheckboxes)
		{
			if (!popupCheckboxes.isDisposed())
			{
				popupCheckboxes.close();
			}
		}

		return results;
	}

	/**
	 * Asks through a two-item list. "Yes" gives true, "No" gives false, no answer gives null, and
	 * any other reply throws a RuntimeException.
	 */
	public static Boolean obtainBooleanViaLabeledYesNoListbox(
			Shell containingShell, boolean modal, String shellTitle,
			String queryText, boolean initialValue)
	{
		String yes = "Yes";
		String no = "No";
		String[] availableValues =
		{ yes, no };

		String initialValueString = initialValue ? yes : no;

		String confirmedText = PopupProvider.obtainStringViaLabeledListbox(
				containingShell, modal, shellTitle, queryText,
				initialValueString, availableValues);

		if (null == confirmedText)
		{
			return null;
		}

		if (confirmedText.equals(yes))
		{
			return true;
		}
		else if (confirmedText.equals(no))
		{
			return false;
		}
		else
		{
			throw new RuntimeException("Got reply " + confirmedText
					+ " while expecting yes/no");
		}
	}

	/**
	 * When isRunningInUiThread is true, the popup is created directly on the calling thread;
	 * otherwise creation is queued with asyncExec. If the popup waits for the user, this returns
	 * false once isClosedByUser is true and true otherwise, and a popup that does not wait returns
	 * true at once.
	 */
	public static boolean displayInformationDisplayPopupAndWaitForUser(
			Shell containingShell,
			final AbstractInformationDisplayTitledPopup informationDisplayPopup,
			boolean isRunningInUiThread)
	{
		final Shell shell = containingShell;
		final AbstractInformationDisplayTitledPopup popup = informationDisplayPopup;

		if (isRunningInUiThread)
		{
			// A null shell is replaced by the workbench shell only for placement; createAndShow
			// still receives the caller's shell as given.
			Shell finalShell = (null == shell) ? EclipsePartUtilities
					.obtainShellFromWorkbench() : shell;

			Point locationForFirstPopup = getLocationForPopupBox(finalShell);
			popup.setRecommendedPopupLocation(locationForFirstPopup);

			popup.createAndShow(shell);

			popup.setStarted(true);
		}
		else
		{
			Display display = Display.getDefault();
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					Shell finalShell = (null == shell) ? EclipsePartUtilities
							.obtainShellFromWorkbench() : shell;

					Point locationForFirstPopup = getLocationForPopupBox(finalShell);

					popup.setRecommendedPopupLocation(locationForFirstPopup);

					popup.createAndShow(shell);

					popup.setStarted(true);
				}
			});
		}

		// Without waitForUserClosure this returns true at once, possibly before the queued
		// runnable has even shown the popup.
		if (popup.isWaitForUserClosure())
		{
			while (true)
			{
				if (popup.isCancelledByUser())
				{
					break;
				}

				if (popup.isClosedByUser())
				{
					break;
				}

				boolean isDisposed = popup.isDisposed();
				if (isDisposed && popup.isStarted())
				{
					break;
				}
				EclipseSleepUtility.sleepCurrentThread(200);
			}

			// The loop also ends on cancellation or on disposal after start; if the popup is not
			// closed by the user in those cases, it is disposed and true is returned.
			if (!popup.isClosedByUser())
			{
				popup.dispose();
				return true;
			}
			else
			{
				if (!popup.isCancelledByUser())
				{
					popup.dispose();
					return false;
				}
				else
				{
					if (popup.isDisposed())
					{
						return false;
					}

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the centre of the shell's client area; the (100, 100) starting value is always
	 * overwritten. For example, an area at (0, 0) that is 800 by 600 gives (400, 300).
	 */
	public static Point getLocationForPopupBox(Shell shell)
	{
		Point locationForFirstPopup = new Point(100, 100);
		Rectangle shellArea = shell.getClientArea();

		locationForFirstPopup.x = shellArea.x + shellArea.width / 2;
		locationForFirstPopup.y = shellArea.y + shellArea.height / 2;

		return locationForFirstPopup;
	}

	/**
	 * Returns true as soon as the job is scheduled, without waiting for the message. The job
	 * thread then blocks in showMessage, which has a null shell, so the popup is placed from the
	 * workbench shell.
	 */
	public static boolean showMessageInSeparateJob(final String message,
			final String titleText)
	{

		Job job = new Job("Show message")
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				PopupProvider.showMessage(null, message, titleText);
				return Status.OK_STATUS;
			}
		};

		job.schedule();
		return true;
	}

	/**
	 * Builds an anonymous styled-text popup that waits for the user and passes false for
	 * isRunningInUiThread, so creation is always queued on the UI thread.
	 */
	public static boolean showMessage(Shell containingShell,
			final String message, final String titleText)
	{
		final String messageText = message;
		AbstractTitledReadOnlyStyledTextPopup styledTextPopup = new AbstractTitledReadOnlyStyledTextPopup(
				titleText, true)
		{
			@Override
			protected void populateStyledText(StyledText textControl)
			{
				// Lays the text out as a blank line, the message, a blank line, and then the
				// continue prompt.
				textControl.append(CRLF_FOR_QUERY);
				textControl.append(messageText);
				textControl.append(CRLF_FOR_QUERY);
				textControl.append(CRLF_FOR_QUERY);
				textControl.append("Press any key to continue");
			}
		};

		boolean result = PopupProvider
				.displayInformationDisplayPopupAndWaitForUser(containingShell,
						styledTextPopup, false);
		return result;
	}
}
