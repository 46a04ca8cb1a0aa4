/*
 * Runs eMoose's first-start setup on a workbench window's shell. It finds a shell, then shows
 * three read-only text popups in a fixed order: an introduction, notes on the prepackaged
 * directive collections, and the directive tagging syntax. Each popup is an anonymous styled-text
 * popup subclass shown through PopupProvider, which waits for the user. A separate private routine
 * uses a chain of PopupProvider dialogs to ask about usage tracking, a user id, a recording tag, a
 * broker address and a queue name, then writes all five answers into the client-common plugin's
 * preference store. Any exception in the popup sequence is logged and reported as a false result
 * instead of being propagated.
 */
package edu.cmu.emoose.framework.eclipse.product.lightweight.installation;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.AbstractTitledReadOnlyStyledTextPopup;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Sets up the initial configuration of eMoose by walking the user through
 * a series of introduction popups.
 */
public class EMoosePrepackagedInitialConfigurationProvider {

	/**
	 * Title shared by the tracking dialogs; the three introduction popups use their own titles,
	 * numbered 1/3 to 3/3.
	 */
	public static final String POPUP_SHELL_TITLE_TEXT = "eMoose Introduction and Configuration ";
	public static final boolean POPUP_SHELL_MODAL = true;

	/**
	 * Performs the first-time configuration of eMoose by showing the
	 * introduction popups in the workbench window shell.
	 * 
	 * @return if configuration succeeded
	 */
	public static boolean performInitialConfiguration() {
		EMooseConsoleLog.criticallog("Initial configuration for eMoose");

		try {
			IWorkbench workbench = PlatformUI.getWorkbench();

			// The active window can be null, for example when no window is active at call time, so
			// the first open window is used instead.
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

			// If no workbench windows exist, indexing element 0 throws an
			// ArrayIndexOutOfBoundsException, which the catch below turns into a false result.
			if (window == null)
				window = workbench.getWorkbenchWindows()[0];

			Shell shell = window.getShell();
			// Without a shell no popup can be parented, so the thrown exception routes straight to
			// the catch and the method returns false.
			if (shell == null) {
				throw new RuntimeException("Cannot obtain workbench window shell for configuration");
			}

			// The popups run strictly one after another in their numbered order. Their boolean
			// results are not consulted, so a true return only means that no exception occurred
			// along the way.
			introduceEMoose(shell);
			debriefOnPrepackagedCollections(shell);
			debriefOnCreatingDirectives(shell);
			
		} catch (Exception e) {
			// The catch covers every Exception, including the RuntimeExceptions thrown above and
			// any raised inside popup code, so callers see only the boolean.
			EMooseConsoleLog.printStackTrace(e);
			return false;
		}

		return true;

	}


	/**
	 * Collects tracking settings through modal dialogs, then stores them. The detail prompts run
	 * only when the yes/no answer is true. Any empty answer throws a RuntimeException, which this
	 * method does not catch. The five preference writes at the end happen only if every prompt
	 * succeeds.
	 */
	private static void performInitialConfigurationOfTracking(Shell shell) {

		ObservationsClientCommonPlugin
				.getDefault().getPreferenceStore();

		// Both references come from the same plugin's preference store. The broker default is read
		// through this one, and every other read and every write goes through clientcommonpstore.
		IPreferenceStore observationViewerPreferences = ObservationsClientCommonPlugin
				.getDefault().getPreferenceStore();
		
		IPreferenceStore clientcommonpstore = ObservationsClientCommonPlugin
		.getDefault().getPreferenceStore();

		// These stay null when tracking is declined, and those nulls are what the final setValue
		// calls receive.
		String username = null;
		String recordingTag = null;
		String brokerURL = null;
		String prefix = null;


		/*
		 * Inquire about tracking
		 */

		Boolean enableTracking = false;
		String popupMsg;
		popupMsg = "Enable reporting of usage data for evaluation purposes (see docs)";
		// Yes/no list box that defaults to yes. The boxed Boolean result is checked for null
		// before it is used.
		enableTracking = PopupProvider
				.obtainBooleanViaLabeledYesNoListbox(
						shell,
						true,
						POPUP_SHELL_TITLE_TEXT, popupMsg,
						true/* defaultValue */
				);

		// A null answer is treated the same as no, so all four detail prompts are skipped.
		if (enableTracking != null && enableTracking == true) {

			/*
			 * Username
			 */

			String defaultUsername = clientcommonpstore
					.getString("P_ECLIPSEMONITORINGCORE_GEN_USERNAME");

			// A previously stored user name is offered again. Only an empty or missing one falls
			// back to a generated default.
			if (defaultUsername == null || defaultUsername.length() == 0) {
				defaultUsername = ObservationsClientCommon
						.createDefaultUserName();
			}

			popupMsg = "Please provide a unique user id for evaluation purposes (typically a single word)";

			// The default is passed twice. The second copy carries trailing spaces, which the tag
			// prompt's comment describes as widening the popup.
			username = PopupProvider.obtainStringViaLabeledInputbox(shell,
					true,
					POPUP_SHELL_TITLE_TEXT, popupMsg, defaultUsername,
					defaultUsername
							+ "                      ");

			// A cancelled or blank entry aborts the whole routine before anything is stored.
			if (username == null || username.length() < 1)
				throw new RuntimeException("No user id  provided");

			/*
			 * Recording tag
			 */

			String defaultrecordingTag = clientcommonpstore
					.getString("P_EMOOSE_RECORDINGTAG");

			// With no stored tag, recordings default to the literal "UntaggedRecording".
			if (defaultrecordingTag== null || defaultrecordingTag.length() == 0) {
				defaultrecordingTag = "UntaggedRecording";
			}

			popupMsg = "Please provide a tag to identify this project and recording";

			recordingTag = PopupProvider.obtainStringViaLabeledInputbox(shell,
					true,
					POPUP_SHELL_TITLE_TEXT, popupMsg, defaultrecordingTag,
							// To increase popup size
							defaultrecordingTag
							+ "                     ");

			// Same rule as the user id: an empty tag aborts before any preference is written.
			if (recordingTag== null || recordingTag.length() < 1)
				throw new RuntimeException("No recording tag provided");

			
			
			
			/*
			 * URL 
			 */

			String defaultBrokerURL = observationViewerPreferences
					.getString("P_USAGETRACKING_BROKER_ADDRESS");

			// With no stored broker address, the default is the second entry of the option list
			// below.
			if (defaultBrokerURL == null || defaultBrokerURL.length() == 0) {
				defaultBrokerURL = "tcp://cloud.example:61616";
			}

			popupMsg = "Please provide URL to eMoose tracking server (your ActiveMQ broker)";

			// Fixed choices offered in the combo box. The prefilled value is the stored or
			// fallback address, which does not need to be one of them.
			String[] options = { "tcp://localhost:61616",
					"tcp://cloud.example:61616",
					"tcp://tracking.example:61616" };

			brokerURL = PopupProvider.obtainStringViaLabeledCombobox(shell,
					true,
					POPUP_SHELL_TITLE_TEXT, popupMsg, defaultBrokerURL,
					defaultBrokerURL
							+ "                                                    ",
					options);

			// A blank broker address aborts, so the preferences are never left half written by
			// this path.
			if (brokerURL == null || brokerURL.length() < 1)
				throw new RuntimeException("No broker address provided");

			/*
			 * Queue name
			 */

			String defaultprefix = "EMOOSE_USAGE_TRACKING_LISTENER";

			// The queue name has no stored default. The prompt always starts from the fixed
			// listener name above.
			popupMsg = "Please provide the queue name for the tracking server";

			prefix = PopupProvider.obtainStringViaLabeledInputbox(shell,
					true,
					POPUP_SHELL_TITLE_TEXT, popupMsg, defaultprefix,
					defaultprefix + "                             ");

			// Last validation step. Passing it means all four strings are non-empty when the
			// writes below run.
			if (prefix == null || prefix.length() < 1)
				throw new RuntimeException("No prefix provided");

		}


		/*
		 * Record final configuration
		 */

		clientcommonpstore
		.setValue(
				"P_USAGETRACKING_ENABLED",
				enableTracking.booleanValue());

		// The broker address is written into the client-common store under the same key it was
		// read from through observationViewerPreferences.
		clientcommonpstore
		.setValue(
				"P_USAGETRACKING_BROKER_ADDRESS",
				brokerURL);

		// The queue name is stored under a key whose text equals the default queue name itself.
		clientcommonpstore
		.setValue(
				"EMOOSE_USAGE_TRACKING_LISTENER",
				prefix);

		clientcommonpstore
		.setValue(
				"P_ECLIPSEMONITORINGCORE_GEN_USERNAME",
				username);

		clientcommonpstore
		.setValue(
				"P_EMOOSE_RECORDINGTAG",
				recordingTag);

	}
	
	/**
	 * Shows popup 1 of 3, a welcome and overview text. It returns whatever PopupProvider reports
	 * once the user dismisses it.
	 */
	private static boolean introduceEMoose(Shell shell) {

		String title = "eMoose Introduction and Configuration  (1/3)";

		// The anonymous subclass supplies the popup's content only through populateStyledText.
		// Each row is appended and then ended with CRLF, and trailing spaces keep the rows at a
		// similar width.
		AbstractTitledReadOnlyStyledTextPopup stp = new AbstractTitledReadOnlyStyledTextPopup(
				title, true) {
			@Override
			protected void populateStyledText(StyledText styledText) {
				styledText.append("\r\n");
				styledText
						.append("Welcome to eMoose! (http://project.example)                                                                ");
				styledText.append("\r\n");
				styledText.append("\r\n");

				styledText
						.append("eMoose is a memory- and documentation- aid that lets you tag and associate usage directives with methods   ");
				styledText.append("\r\n");
				styledText
						.append("to explicitly capture important usage requirements and caveats. eMoose will then highlight calls to        ");
				styledText.append("\r\n");
				styledText
						.append("methods that have associated directives, thus alerting you to their presence and helping you avoid errors. ");
				styledText.append("\r\n");
				styledText.append("\r\n");

				styledText
						.append("eMoose is being developed by Jane Doe at Example University (jdoe@mail.example)                           ");
				styledText.append("\r\n");
				styledText
						.append("It is a freely-available research tool. Use at your own risk!                                              ");
				styledText.append("\r\n");
				styledText
						.append("Please check the update site regularly for updates.                                                        ");
				styledText.append("\r\n");
				styledText.append("\r\n");

				styledText
						.append("IMPORTANT NOTE: Since eMoose stores some data in memory, it is recommended that you increase the maximal   ");
				styledText.append("\r\n");
				styledText
						.append("heap size in eclipse.ini beyond the Eclipse default. ");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
						.append("Press any key to continue!                                                             ");
				styledText.append("\r\n");
			}
		};

		// The popup is shown modally on the given shell. The boolean result is passed back to the
		// caller, which does not use it.
		boolean result = PopupProvider
				.displayInformationDisplayPopupAndWaitForUser(shell, stp, false);

		return result;
	}

	
	
	/**
	 * Shows popup 2 of 3, which explains the bundled directive collections and what highlighting
	 * can and cannot tell the user.
	 */
	private static boolean debriefOnPrepackagedCollections(Shell shell) {

		String title = "eMoose Introduction and Configuration  (2/3)";

		// Built the same way as popup 1: an anonymous subclass whose populateStyledText appends
		// padded rows separated by CRLF.
		AbstractTitledReadOnlyStyledTextPopup stp = new AbstractTitledReadOnlyStyledTextPopup(
				title, true) {
			@Override
			protected void populateStyledText(StyledText styledText) {
				styledText.append("\r\n");
				styledText
						.append("Thank you for configuring eMoose.                                                       ");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
				.append("eMoose comes with a partial directive collections for several popular APIs. These      ");
				styledText.append("\r\n");
				styledText
				.append("are distributed as plugins and will be updated over time. Support for more APIs will   ");
				styledText.append("\r\n");
				styledText
				.append("be added over time. Please check the update site frequently.                            ");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
				.append("Every time that Eclipse starts, you will be prompted to select the collections to load.");
				styledText.append("\r\n");
				styledText
				.append("You can ask eMoose to remember your choices for the next executions. To adjust your    ");
				styledText.append("\r\n");
				styledText
				.append("choices later, please use the context menu available through eMoose icon.              ");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
				.append("All directives in these collections are based on the original JavaDoc text so read that ");
				styledText.append("\r\n");
				styledText
				.append("for context. Note that they were created manually by the project authors  when it was   ");
				styledText.append("\r\n");
				styledText
				.append("perceived that there is important information to communicate. Hence, not all classes,   ");
				styledText.append("\r\n");
				styledText
				.append("methods and directives are covered, and some may not be relevant to you.                 ");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
				.append("In other words, eMoose serves only to increase your awareness of possibly relevant      ");
				styledText.append("\r\n");
				styledText
				.append("directives, but there may still be important knowledge that is not annotated.           ");
				styledText.append("\r\n");
				styledText
				.append("Also, eMoose will highlight calls where ANY dynamic version of the target has           ");
				styledText.append("\r\n");
				styledText
				.append("annotations, but it does not perform static any static analysis to determine which      ");
				styledText.append("\r\n");
				styledText
				.append("dynamic types can actually be instantiated based on the program.                        ");
				styledText.append("\r\n");
				styledText.append("\r\n");

				styledText
				.append("Press any key to continue!                                                              ");
				styledText.append("\r\n");
			}
		};

		// Shown modally on the shell like the other two, and it waits for the user before the
		// third popup opens.
		boolean result = PopupProvider
				.displayInformationDisplayPopupAndWaitForUser(shell, stp, false);

		return result;
	}

	


	/**
	 * Shows popup 3 of 3, a reference for the directive syntax: the tag line format, the
	 * imperative and informative subtypes, and the optional rating.
	 */
	private static boolean debriefOnCreatingDirectives(Shell shell) {

		String title = "eMoose Introduction and Configuration  (3/3)";

		// Same construction as the earlier popups. Only the title and the appended text differ.
		AbstractTitledReadOnlyStyledTextPopup stp = new AbstractTitledReadOnlyStyledTextPopup(
				title, true) {
			@Override
			protected void populateStyledText(StyledText styledText) {
				styledText.append("\r\n");
				styledText
						.append("Unless disabled in the eMoose context menu, your entire workspace will be scanned for embedded directives. ");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
						.append("eMoose will automatically create a directive out of every //TODO and //FIXME in your code, to alert you    ");
				styledText.append("\r\n");
				styledText
						.append("that you are invoking unfinished or incomplete code.");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
						.append("To tag directives, go into the JavaDoc block or create an internal comment, and type a line of the format  ");
				styledText.append("\r\n");
				// The literal tag format users type into JavaDoc blocks or internal comments.
				// SUBTYPE and MESSAGE are placeholders for the user to replace.
				styledText
						.append("@tag usage.SUBTYPE: MESSAGE");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
						.append("Imperative directive subtypes include:");
				styledText.append("\r\n");
				styledText
						.append("  usage.general - When you can't pick a subtype.");
				styledText.append("\r\n"); 
				styledText
						.append("  usage.restriction - Limits on who can invoke the method.");
				styledText.append("\r\n");
				styledText
						.append("  usage.protocol - Instructions on invocation order and states.");
				styledText.append("\r\n");
				styledText
						.append("  usage.parameter - Something important about a parameter.");
				styledText.append("\r\n");
				styledText
						.append("  usage.return - Something important about the return value.");
				styledText.append("\r\n");
				styledText
						.append("  usage.alternative - Instruction to use a different method.");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText
						.append("Informative directive subtypes include:");
				styledText.append("\r\n");
				styledText
						.append("  usage.limitation - Warns of suprisingly incomplete behavior");
				styledText.append("\r\n"); 
				styledText
						.append("  usage.sideeffect - Warns of some unexpected behavior.");
				styledText.append("\r\n");
				styledText
						.append("  usage.performance - Warns of an important performance caveat");
				styledText.append("\r\n");
				styledText
						.append("  usage.threading - Provides information on threading issues.");
				styledText.append("\r\n");
				styledText
						.append("  usage.return - Something important about the return value.");
				styledText.append("\r\n");
				styledText
						.append("  usage.security - Warns of some important security issue.");
				styledText.append("\r\n");
				styledText
						.append("  usage.recommendation - Recommendation on actions to take.");
				styledText.append("\r\n");
				// The rating line has no CRLF directly after it. The break appended next separates
				// it from the example format.
				styledText
						.append("Note that you can also provide a rating between 0 and 5 for the directive, to affect its visibility:       ");

				styledText.append("\r\n");
				styledText
						.append("@tag usage.SUBTYPE -rating=\"R\": MESSAGE");
				styledText.append("\r\n");
				styledText
						.append("A rating of 3 is the default, a rating of 0 hides the directive.");

				// Extra line breaks for box
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText.append("\r\n");
				styledText.append("\r\n");

				styledText
						.append("Press any key to continue!                                                             ");
				styledText.append("\r\n");
			}
		};

		// The last popup. After it returns, performInitialConfiguration finishes and reports true.
		boolean result = PopupProvider
				.displayInformationDisplayPopupAndWaitForUser(shell, stp, false);

		return result;
	}
	
}
