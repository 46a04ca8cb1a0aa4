package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.context.CurrentContextProviderInvolvingObservations;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls.ObservationContextSelectionPopup;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls.ObservationTypeSelectionShortPopup;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.IAlternateSubjectiveObservationCreatorViaCode;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs.SubjectiveObservationEditingDialogSpawner;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext.ContextAssociationType;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipseSleepUtility;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * NOTE: This handler class is oriented around quick-create: the user first chooses a type in an ObservationTypeSelectionShortPopup
 * (which they can escape to cancel, or from which they can request the full editing dialog instead). Then, if the context and the type
 * allow it, they may be asked if they want to embed the subjective observation directly inside of the Java code. After that they
 * type the observation text in an input-box; the observation is then either embedded in the code or added to the observation queue.
 * 
 */
public class CreateSubjectiveObservationUsingPopupsCommandHandler extends AbstractHandler
{
	//popup stuff
	public static final String POPUP_SHELL_TITLE_TEXT = "Creating eMoose Subjective Observation";

	/**
	 * The constructor.
	 */
	public CreateSubjectiveObservationUsingPopupsCommandHandler() 
	{ }

	
	/**
	 * Captures the shell on the calling thread and hands the rest to a background job, so the
	 * command returns at once while the popups are driven from outside the UI thread.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		ObservationCreationJob creationJob = new ObservationCreationJob("Creating new subjective observation via popups", shell);
		creationJob.schedule();
		return null;
	}
	
	/**
	 * Custom job that is created to seek the new observation event asynchronously by first asking UI for our initial context
	 */
	protected class ObservationCreationJob extends Job
	{
		Shell shell;
		
		public ObservationCreationJob(String name, Shell shell) {
			super(name);
			this.shell = shell;
		}
		
		/**
		 * Runs off the UI thread: each popup is shown through the display and then polled, so
		 * blocking here never freezes the workbench. Steps run in a fixed order: type, then embed
		 * choice, then context check, then text.
		 */
		protected IStatus run(IProgressMonitor monitor) 
		{
			try
			{
				IObservationEvent initialEvent = null;
				// Kept true, so the flow only accepts the Java member under the cursor and never
				// opens the context selection popup.
				boolean limitToCurrentJavaMemberAndStopAsking = true;
				boolean shouldFindEntireFile = CurrentContextProvider.shouldUseEntireFileInsteadOfVisibleRegion();
				EclipseContext initialEclipseContext = CurrentContextProvider.seekContextByAskingUIThread(shell.getDisplay(), true, limitToCurrentJavaMemberAndStopAsking, shouldFindEntireFile);

				String type = "observer.subjective.freetext";
				long timestamp = System.currentTimeMillis();
				String freeTextContent = "";
				List<ObservationEventNamedParameter> freeParams = new LinkedList<ObservationEventNamedParameter>();
				// The event starts as free text with empty content; the chosen type and the typed
				// message replace these values further down.
				initialEvent = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent(type, timestamp, freeTextContent, freeParams);
				
				String targetTypeId = obtainTypeId();
				if (targetTypeId == null)
				{
					EMooseConsoleLog.log("No type ID selected. Cancelling.");
					return Status.CANCEL_STATUS;
				}
				else if (targetTypeId.equals("DIALOG_REQUESTED"))
				{
					//the user specified requested full dialog mode, so let's do it
					SubjectiveObservationEditingDialogSpawner spawner = new SubjectiveObservationEditingDialogSpawner();
					spawner.createAndRunDialogInCreationMode(shell, initialEclipseContext, initialEvent);
					return Status.OK_STATUS;
				}

				initialEvent.setTypeId(targetTypeId);
				Boolean embedInCode  = shouldEmbedInCode(initialEvent, initialEclipseContext);
				// Null means the yes/no query was escaped, which cancels the whole creation
				// instead of falling back to the queue.
				if (embedInCode == null)
				{
					return Status.CANCEL_STATUS;
				}
				
				if (embedInCode)
				{
					boolean result = processAndUpdateInitialEclipseContext(initialEclipseContext, limitToCurrentJavaMemberAndStopAsking);
					// Checked before the text prompt, so the user is not asked for text that could
					// not be attached to a valid Java member.
					if (!result) return Status.CANCEL_STATUS;  //note: only case that this should happen if limitToCurrentJavaMemberAndStopAsking=true
				}
				CurrentContextProviderInvolvingObservations.consolidateContextIntoObservationEvent(initialEclipseContext, initialEvent);
				
				String observationText = obtainObservationText();
				// Both null (escaped) and an empty string count as cancelling, so no observation
				// is ever created with empty text.
				if (observationText == null || observationText.equals(""))
				{
					EMooseConsoleLog.log("No text entered for observation. Cancelling.");
					return Status.CANCEL_STATUS;
				}
				initialEvent.setMessageText(observationText);
				
				//if we get here, its because we do have a full new observation event
				if (embedInCode)
				{
					boolean result = createEmbeddedVersionOfSubjectiveObservation(initialEvent, initialEclipseContext); 
					if (result) 
						return Status.OK_STATUS; //only case this should happen is when embedInCode =true
				}
				
				//if we get here, the observation was not embedded (or embedding failed), so add it to the observation event queue
				initialEvent.setFilingTimestamp(System.currentTimeMillis());
				ObservationEventsQueue observationQueue = SubjectiveObserverManager.getInstance().getObservationsQueue();
				observationQueue.enqueue(initialEvent);
				// Usage counts only rise for queued observations; the embedded and dialog paths
				// return before reaching this line.
				ObservationTypeRepresentationsManager.getInstance().getBucketCollectionOfTypeUsage().incrementBucket(targetTypeId);
				return Status.OK_STATUS;
			}catch (Exception ex) {
				 EMooseConsoleLog.printStackTrace(ex);
				 // As in the dialog handler, a failure is reported as a cancelled job after logging.
				 return Status.CANCEL_STATUS;
			}
		}

		/**
		 * This method is used to determine whether initial eclipse-context is good enough for whichever flow we are going to go down;
		 * if limitToCurrentJavaMemberAndStopAsking is true, then the context must be an active Java editor context whose Java element exists.
		 * 
		 * Otherwise, if limitToCurrentJavaMemberAndStopAsking is FALSE and the context is active, the user is asked to choose the context.
		 * 
		 * @return boolean whether to continue with the remainder of the dialog or to cancel due to lack of needed context info
		 */
		private boolean processAndUpdateInitialEclipseContext(EclipseContext initialEclipseContext, boolean limitToCurrentJavaMemberAndStopAsking)
		{
			if (initialEclipseContext == null || initialEclipseContext.currentlyActiveAssociationType == ContextAssociationType.NONE)
			{
				if (limitToCurrentJavaMemberAndStopAsking) return false; //cannot continue
			}
			else if (limitToCurrentJavaMemberAndStopAsking)
			{
				//if we get here, then we know context is good/active, let's check for extra stuff:
				if (initialEclipseContext instanceof EclipseJavaEditorContext)
				{
					EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) initialEclipseContext;
					// Only the first containing element is checked; this assumes
					// containingJavaElements is not empty and throws otherwise.
					IJavaElement latchedTarget = (IJavaElement) jeContext.containingJavaElements.get(0);
					if (latchedTarget == null || latchedTarget.exists() == false)
					{
						return false;
					}
					else
					{
						//we are good to continue - previous code should have verified java stuff
						initialEclipseContext.currentlyActiveAssociationType = ContextAssociationType.RESOURCE_AND_ENTITY;
						// Selection inclusion stays true if it was already set, or becomes true
						// when the editor has a non-empty selection.
						if (jeContext != null && jeContext.getSelectionLength() > 0 || initialEclipseContext.currentlyActiveSelectionInclusion == true)
						{
							initialEclipseContext.currentlyActiveSelectionInclusion = true;
						}
						else
						{
							initialEclipseContext.currentlyActiveSelectionInclusion = false;
						}
					}
					
				}
				else
				{
					//not a java context, so we definitely cant continue
					return false;
				}
			}
			else
			{
				// The chosen context itself is ignored; only null versus non-null decides whether
				// to continue.
				EclipseContext context = obtainNewContext(initialEclipseContext);
				if (context == null) return false;
			}
			return true;
		}
		
		private String obtainTypeId()
		{
			final ObservationTypeSelectionShortPopup quickTypeListPopup = 
					new ObservationTypeSelectionShortPopup( POPUP_SHELL_TITLE_TEXT, "Choose type for new observation:");
			Display display = Display.getDefault();
			// The popup has to be built on the UI thread; this worker thread only polls its flags.
			display.asyncExec(new Runnable()
			{
				@Override
				public void run() 
				{
					Point locationForFirstPopup = PopupProvider.getLocationForPopupBox(shell);
					quickTypeListPopup.setRecommendedPopupLocation(locationForFirstPopup);
					quickTypeListPopup.createAndShow(shell);
					quickTypeListPopup.setStarted(true);
				}
			});

			// Polls every 200 ms. The started flag keeps a popup that is disposed before the async
			// runnable ran from ending the wait early.
			while (!quickTypeListPopup.isCancelled() && !quickTypeListPopup.isConfirmed()) 
			{
				boolean isDisposed  = quickTypeListPopup.isDisposed();
				if (isDisposed == true && quickTypeListPopup.isStarted())
					break;
				EclipseSleepUtility.sleepCurrentThread(200);
			}
			
			// A popup already closed (for example by the user) gives no selection; it is treated
			// as a cancel and is not disposed a second time.
			if (quickTypeListPopup.isDisposed()) return null;
			if (quickTypeListPopup.isCancelled()) 
			{
				quickTypeListPopup.dispose();
				return null;
			}
			if (!quickTypeListPopup.isConfirmed())
			{
				quickTypeListPopup.dispose();
				return null;
			}
			
			String selectedType = quickTypeListPopup.getLastSelectedTypeId();
			quickTypeListPopup.dispose();
			return selectedType;
		}
		
		private String obtainObservationText() 
		{
			// The long run of spaces is passed as the last argument to
			// PopupProvider.obtainStringViaLabeledInputbox.
			String result =  PopupProvider.obtainStringViaLabeledInputbox(shell, false, POPUP_SHELL_TITLE_TEXT, "Enter observation text:", "", "                                                                                                         ");
			return result;
		}
		
		private EclipseContext obtainNewContext(EclipseContext initialEclipseContext)
		{
			final ObservationContextSelectionPopup contextPopupMenu = new ObservationContextSelectionPopup( POPUP_SHELL_TITLE_TEXT, "Choose context for observation:", initialEclipseContext);
			Display display = Display.getDefault();
			display.asyncExec(new Runnable()
			{
				@Override
				public void run() 
				{
					Point locationForFirstPopup = PopupProvider.getLocationForPopupBox(shell);
					contextPopupMenu.setRecommendedPopupLocation(locationForFirstPopup);
					contextPopupMenu.createAndShow(shell);
					contextPopupMenu.setStarted(true);
				}
			});

			
			// Uses the same polling as obtainTypeId: wait for cancel or confirm, or for disposal
			// once the popup has started.
			while (!contextPopupMenu.isCancelled() && !contextPopupMenu.isConfirmed()) 
			{
				boolean isDisposed  = contextPopupMenu.isDisposed();
				if (isDisposed == true && contextPopupMenu.isStarted())
					break;
				EclipseSleepUtility.sleepCurrentThread(200);
			}
			
			if (contextPopupMenu.isDisposed()) return null;
			if (contextPopupMenu.isCancelled()) 
			{
				contextPopupMenu.dispose();
				return null;
			}
			if (!contextPopupMenu.isConfirmed())
			{
				contextPopupMenu.dispose();
				return null;
			}
			
			contextPopupMenu.dispose();
			// Returns the same context object that was passed in, to signal confirmation; this
			// method builds no new context.
			return initialEclipseContext;
		}

		
		private Boolean shouldEmbedInCode(IObservationEvent initialEvent, EclipseContext initialEclipseContext) 
		{
			// Embedding requires a Java editor context inside a single method or field, with no
			// selection, and associated with both resource and entity.
			if (initialEclipseContext instanceof EclipseJavaEditorContext == false) return false;
			EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) initialEclipseContext;
			if (jeContext.isWithinSingleMethodOrField() == false) return false;
			if (jeContext.currentlyActiveSelectionInclusion == true) return false;
			if (jeContext.currentlyActiveAssociationType != ContextAssociationType.RESOURCE_AND_ENTITY) return false;
			
			SubjectiveObserverManager observerManager = SubjectiveObserverManager.getInstance();
			IAlternateSubjectiveObservationCreatorViaCode alternateCreator = observerManager.getAlternateSubjectiveObservationCreatorViaCode();
			// With no alternate creator registered, nothing can be embedded and the observation
			// always goes to the queue.
			if (alternateCreator == null) return false;
			
			boolean embeddableType = alternateCreator.isEmbeddableObservationType(initialEvent.getTypeId());
			if (embeddableType == false) return false;
			
			boolean alwaysEmbed = alternateCreator.shouldAlwaysEmbedWithoutAsking();
			if (alwaysEmbed == true) return true;
			else
			{
				String queryAboutEmbeddedVersion = alternateCreator.getQueryStringForEmbeddedAlternativeToSubjectiveObservations();
				Boolean createAlternative = PopupProvider.obtainBooleanViaLabeledYesNoListbox(shell, true, POPUP_SHELL_TITLE_TEXT, queryAboutEmbeddedVersion, false);
				// This yes/no query is the only place where the tri-state Boolean can be null.
				return createAlternative; //we now return: null if escaped, true if yes, false if no
			}
		}
		
		private boolean createEmbeddedVersionOfSubjectiveObservation(IObservationEvent initialEvent, EclipseContext initialEclipseContext) 
		{
			SubjectiveObserverManager observerManager = SubjectiveObserverManager.getInstance();
			IAlternateSubjectiveObservationCreatorViaCode alternateCreator = observerManager.getAlternateSubjectiveObservationCreatorViaCode();
			// shouldEmbedInCode already returned true only when a creator existed, so a missing
			// one here means it was removed in between.
			if (alternateCreator == null) throw new RuntimeException("Expected alternate");
			boolean result = alternateCreator.createEmbeddedVersionOfSubjectiveObservation(initialEvent, initialEclipseContext);
			return result;
		}
		
	}

}
