/*
 * Fills in the title trim control's createActions with the eMoose menu actions: checkbox actions
 * bound to boolean keys in the plugin's preference store, plus plain actions that open the
 * packaged-directives dialog, show unread status messages, and export or load directive
 * collections. Each action gets its label and tooltip at creation. The preference toggles read and
 * write their key directly, so no extra state is kept here. fillContextMenu in this class adds no
 * items; the fields are protected so an overriding fillContextMenu can place them.
 */
package edu.cmu.emoose.framework.client.eclipse.common.ui.trim;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export.ObservationsCollectionExportAction;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ActionPromptAndLoadPackagedObservations;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ObservationsCollectionLoadingAction;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.BooleanPropertyAction;

public class AbstractEMooseTitleTrimControlWithDefaultOperations extends AbstractEMooseTitleTrimControl {
	
	/**
	 * Label and tooltip text pairs for decoration options; each ACTIONLABEL constant pairs with
	 * the ACTIONTOOLTIP constant of the same suffix.
	 */
	public static final String ACTIONLABEL_DECORATE_SELECTIONS = "Decorate directives and reminders when they appear in the code";
	public static final String ACTIONTOOLTIP_DECORATE_SELECTIONS = "Whether to decorate directives and reminders";
	public static final String ACTIONLABEL_DECORATE_REFERENCES = "Decorate calls whose targets have associated directives and reminders";
	public static final String ACTIONTOOLTIP_DECORATE_REFERENCES = "Whether to decorate calls";
	public static final String ACTIONLABEL_DECORATE_VISIBLE = "Decorate calls in all visible methods (rather than only in active)";
	public static final String ACTIONTOOLTIP_DECORATE_VISIBLE = "When decorating calls, allows you to decorate visible elements that are not currently active (have the cursor)";
	public static final String ACTIONLABEL_INCLUDE_DYNAMIC = "Decorate calls if a possible dynamic target includes directives (may reduce performance)";
	public static final String ACTIONTOOLTIP_INCLUDE_DYNAMIC = "Include observations on elements which may be dynamically invoked by elements in the context. May significantly slow down Eclipse and present types that are not actually instantiated in this context";


	/**
	 * All action fields stay null until createActions runs, and later ones stay null if an earlier
	 * constructor throws.
	 */
	protected ActionPromptAndLoadPackagedObservations actionPromptAndLoadPackagedObservations = null;
	protected BooleanPropertyAction toggleVisibleInvokedDynamicElements = null;

	protected BooleanPropertyAction toggleTodoCommentsTracking = null;
	protected BooleanPropertyAction toggleStubTodoCommentsTracking = null;
	protected BooleanPropertyAction toggleUsageReporting = null;
	
	/**
	 * Four console-logging switches, one per message severity, each tied to its own preference
	 * key.
	 */
	protected BooleanPropertyAction toggleLogStandardToConsole = null;
	protected BooleanPropertyAction toggleLogWarningsToConsole = null;
	protected BooleanPropertyAction toggleLogErrorsToConsole = null;
	protected BooleanPropertyAction toggleLogCriticalToConsole = null;
	
	/**
	 * Its enablement follows the status manager's unread count, so the menu item is disabled while
	 * there are no unread messages.
	 */
	protected ShowUnreadStatusMessagesAction showStatusMessages = null;	 //show unread messages
	
	protected BooleanPropertyAction toggleLocalTagsTracking = null;
	
	protected BooleanPropertyAction toggleCreateAnnotationsForSelections = null;
	protected BooleanPropertyAction toggleCreateAnnotationsForReferences = null;
	
	protected ObservationsCollectionExportAction exportObservationsCollection = null;
	protected ObservationsCollectionLoadingAction loadObservationsCollection = null;

	@Override
	protected void createActions() {
		// A single try covers every action, so an exception from one constructor or
		// preference-store lookup skips all actions after it and only logs the error.
		try {
			actionPromptAndLoadPackagedObservations = new ActionPromptAndLoadPackagedObservations();
			actionPromptAndLoadPackagedObservations.setText("Download or unload directive collections for common APIs");
			actionPromptAndLoadPackagedObservations.setToolTipText("Opens the dialog box that allows you to download prepackaged observations for various APIs.");
			
			// BooleanPropertyAction is a checkbox action: its checked state reflects the named
			// boolean in the plugin preference store, and running it writes the toggled value
			// back, so code reading that key sees the change.
			toggleLocalTagsTracking = new BooleanPropertyAction(
					"Create directives from local tags in your code",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS");
			toggleLocalTagsTracking.setToolTipText("Indicates whether eMoose should track your tag comments and treat them similarly to API directives");

			toggleTodoCommentsTracking = new BooleanPropertyAction(
					"Create directives for //TODO comments in your code",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS");
			toggleTodoCommentsTracking.setToolTipText("Indicates whether eMoose should track your //TODO comments and treat them similarly to API directives");

			toggleStubTodoCommentsTracking = new BooleanPropertyAction(
					"Create directives for stub //TODO comments in your code",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS");
			toggleStubTodoCommentsTracking.setToolTipText("Indicates whether eMoose should track not only real //TODO comments but also auto-generated ones");
						

			// Key P_USAGETRACKING_ENABLED is shared with whatever code checks it; this action only
			// flips the stored value.
			toggleUsageReporting = new BooleanPropertyAction(
					"Send eMoose usage telemetry (NOT FOR CONFIDENTIAL CODE!)",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_USAGETRACKING_ENABLED");
			toggleUsageReporting.setToolTipText("Controls whether usage tracking data is reported to the eMoose project");

			toggleLogStandardToConsole = new BooleanPropertyAction(
					"Print noncritical messages to console",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_LOGGING_STANDARD_ENABLED");
			toggleLogStandardToConsole.setToolTipText("Controls whether standard noncritical messages are printed to the console");
			
			// Critical is created before warnings and errors; construction order has no effect on
			// menu order, which fillContextMenu decides.
			toggleLogCriticalToConsole = new BooleanPropertyAction(
					"Print critical messages to console",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_LOGGING_CRITICAL_ENABLED");
			toggleLogCriticalToConsole.setToolTipText("Controls whether critical messages are printed to the console");

			toggleLogWarningsToConsole = new BooleanPropertyAction(
					"Print warning messages to console",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_LOGGING_WARNINGS_ENABLED");
			toggleLogWarningsToConsole.setToolTipText("Controls whether warning messages are printed to the console");
			
			toggleLogErrorsToConsole = new BooleanPropertyAction(
					"Print error messages to console",
					ObservationsClientCommonPlugin.getDefault().getPreferenceStore(),
					"P_LOGGING_ERRORS_ENABLED");
			toggleLogErrorsToConsole.setToolTipText("Controls whether error messages are printed to the console");
			
			// Unlike the preference toggles, this action's run opens the status popup in a
			// background job and then refreshes the trim controls.
			showStatusMessages = new ShowUnreadStatusMessagesAction();
			showStatusMessages.setText("Show unread status messages");
			showStatusMessages.setToolTipText("Opens a window showing all the unread status messages");

			// The export and load actions come from the prepackaged-observations packages; only
			// their text and tooltip are set here.
			exportObservationsCollection = new ObservationsCollectionExportAction();
			exportObservationsCollection.setText("Export a collection of directives to file");
			exportObservationsCollection.setToolTipText("Exports all current directives to a file for distribution");
			
			loadObservationsCollection = new ObservationsCollectionLoadingAction();
			loadObservationsCollection.setText("Load directives collection directly from file");
			loadObservationsCollection.setToolTipText("Used to do a one-time load a previously-exported collections of directives directly from the file");
			
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Adds nothing, so with the menu emptied on every opening, this class's popup menu shows no
	 * items unless a subclass overrides this method.
	 */
	@Override
	protected void fillContextMenu(MenuManager manager) {
	}

}
