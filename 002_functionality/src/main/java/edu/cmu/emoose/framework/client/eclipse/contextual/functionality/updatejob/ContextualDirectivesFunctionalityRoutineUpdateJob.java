package edu.cmu.emoose.framework.client.eclipse.contextual.functionality.updatejob;

import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityPlugin;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualFunctionalityUtils;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculator;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculatorInputConfiguration;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.IEditorContextualDirectivesRefreshModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.IContextualDirectivesUI;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.SWTUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorPartUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IEditorPart;

/**
 * Self-rescheduling job: each run performs one decoration pass for the current or last open Java
 * editor, then schedules itself again. The model and UI must be set before the first run, since
 * they are used without null checks.
 */
public class ContextualDirectivesFunctionalityRoutineUpdateJob extends Job {

	public IContextualDirectivesUI getContextualDirectivesUI() {
		return contextualDirectivesUI;
	}
	public void setContextualDirectivesUI(
			IContextualDirectivesUI contextualDirectivesUI) {
		this.contextualDirectivesUI = contextualDirectivesUI;
	}


	/**
	 * Written only from run(). Eclipse never runs one Job instance concurrently with itself, so no
	 * locking is needed.
	 */
	protected boolean initialized = false;

	/**
	 * True while the master switch has the functionality shut down. Written only from run().
	 */
	protected boolean functionalityShutDown = false;

	/**
	 * When true, the first exception in a pass stops model tracking, shuts the UI down and ends
	 * the job without rescheduling.
	 */
	protected boolean disableOnFirstFailure = false;

	protected IContextualDirectivesModel contextualDirectivesModel = null;
	protected IContextualDirectivesUI contextualDirectivesUI = null; 


	public IContextualDirectivesModel getContextualDirectivesModel() {
		return contextualDirectivesModel;
	}
	public void setContextualDirectivesModel(
			IContextualDirectivesModel contextualDirectivesModel) {
		this.contextualDirectivesModel = contextualDirectivesModel;
	}

	public ContextualDirectivesFunctionalityRoutineUpdateJob(String updateJobTitle) {
		super(updateJobTitle);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// Runs on the first pass only. It is outside the try, so an exception here escapes run(),
		// initialized stays false and the job is not rescheduled.
		if (!initialized) {
			performInitialization();
			initialized = true;
		}

		try {
			performRoutineOperation();

		} catch (Exception e) {
			e.printStackTrace();
			// By default a failure is only printed and the schedule continues, so a pass that
			// always throws is retried every 250 ms.
			if (disableOnFirstFailure) {
				shutdown();
				return Status.CANCEL_STATUS;
			}
		}

		// Reached even when the pass returned early (switched off, no directives, no editor), so
		// the job keeps polling.
		long repeatedInterval = getRepeatedSchedulingInterval();
		schedule(repeatedInterval);

		return Status.OK_STATUS;


	}

	private void shutdown() {
		contextualDirectivesModel.stopTrackingObservationsModel();	
		contextualDirectivesUI.shutdown();
	}

	/**
	 * The model is synchronized with the current observations state before tracking starts, so
	 * tracked changes apply on top of that snapshot. The listener is registered before either
	 * step.
	 */
	private void performInitialization()  {
		startListeningToProperties();
		contextualDirectivesModel.synchronizeFromCurrentObservationsModelState();
		contextualDirectivesModel.startTrackingObservationsModel();
	}

	private void startListeningToProperties() {
		IPreferenceStore store = ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore();
		// This listener is not removed anywhere in this class. A change to any key in the plugin's
		// store, not just this plugin's four, reaches the model.
		store.addPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				contextualDirectivesModel.handlePropertiesChange();
			}
		});
	}

	private void performRoutineOperation() {
		// Check first if the plugin functionality is enabled. If not, we may have to stop tracking
		// the observations model.
		boolean isFunctionalityActive = ContextualFunctionalityUtils.isContextualFunctionalityActive();
		// Checked on every pass, so a change in what it reads takes effect within one interval.
		if (!isFunctionalityActive) {
			shutdownFunctionalityIfNecessary();
			return;
		} else {
			restartFunctionalityIfNecessary();
		}

		// QUICK EXIT: In case we have no eligible directives, we know we will not be creating any decorations, so we exit now
		if (!contextualDirectivesModel.hasAnyEligibleDirectivesInWorkspace()) {
			performRoutineOperationWhenNoDirectivesInWorkspace();
			return;
		}
		

		// Check which editor shold be decorated at this moment, and if I can get it, we go forward.
		IEditorPart javaEditorToDecorate = JavaEditorPartUtilities.getCurrentOrLastOpenJavaEditorOutsideUiThread();
		if (javaEditorToDecorate == null) {
			// We remove all decorations from workspace, because we are not sure which editor was active, and eventually all will be refreshed. 
			removeAllDecorationsFromWorkspace();
			return;
		}

		// Editor currently carrying decorations, if any.
		IEditorPart guiEditorPart = contextualDirectivesUI.getCurrentlyDecoratedEditorPart();


		// Otherwise, we have to check whether we should be decorating a different editor.
		if (guiEditorPart != null && guiEditorPart != javaEditorToDecorate) {
			contextualDirectivesUI.removeAllDecorationsForEditorPart(guiEditorPart);
			guiEditorPart = null;
		}

		// Nothing to see here before, so we will create it from scratch!
		if (guiEditorPart == null) {
			addDecorationsForEditorPartIfAny(javaEditorToDecorate);
		} 
		// Yes to see here before, so we will attempt an update.
		else {
			// Only this path is throttled by shouldAttemptUpdatesOnEditor. The full decoration
			// path always recalculates.
			updateDecorationsForEditorPartIfNecessary(javaEditorToDecorate);
		}	
	}


	/**
	 * Resumes after a shutdown the way performInitialization started: the model is synchronized
	 * with the current observations, then tracks their changes. The next pass decorates from
	 * scratch.
	 */
	private void restartFunctionalityIfNecessary() {
		if (!functionalityShutDown) {
			return;
		}
		contextualDirectivesModel.synchronizeFromCurrentObservationsModelState();
		contextualDirectivesModel.startTrackingObservationsModel();
		functionalityShutDown = false;
	}
	/**
	 * Stops tracking, removes every decoration and clears the model's data, once per switch-off.
	 */
	private void shutdownFunctionalityIfNecessary() {
		if (functionalityShutDown) {
			return;
		}
		shutdown();
		contextualDirectivesModel.clearAllData();
		functionalityShutDown = true;
	}

	private void removeAllDecorationsFromWorkspace() {
		// Clears the model's data as well as the UI decorations.
		contextualDirectivesModel.clearAllData();
		contextualDirectivesUI.removeAllDecorationsFromWorkspace();	
	}

	// FIXME: Get the contents and check if we can get them in a quick basis (for instance in the UI thread)
	// Otherwise we would block on the UI thread and that could be very bad!
	private boolean shouldAttemptUpdatesOnEditor(IEditorPart editorPart, EclipseContext fullContext) {
		// Non-Java contexts never trigger an update.
		if (!(fullContext instanceof EclipseJavaEditorContext)) {
			return false;
		}

		EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext)fullContext;
		ITextViewer textViewer = jeContext.getSourceViewerReference();

		IEditorContextualDirectivesRefreshModel refreshModel = contextualDirectivesModel.getEditorRefreshModel();

		// Case 1: Force refresh
		if (refreshModel.isEditorMarkedForForcedRefresh(editorPart)) {
			return true;
		}
		if (refreshModel.isViewerMarkedForForcedRefresh(textViewer)) {
			return true;
		}

		// Case 2: Check time conditions. Arrived here, refresh may (or may not) be performed
		// depending on whether enough time has passed since last dirty indication and
		// the current state is not dirty anymore. 

		// --> Update dirty time if necessary.
		refreshModel.updateLastContentsChangeIfNecessary(editorPart);


		// --> Check if time is long enough from last contents change. 
		// If we never made changes some default value (0) should ensure we will set dirty state 
		// and then perform the analysis in the NEXT time. Otherwise we will not be able to check
		// for the right values in the real refresh time.
		if (refreshModel.haveContentsChangedSinceLastRefresh(editorPart, textViewer, true)) {

			// We are dirty arriving here, so we must decide if enough time has elapsed since the 
			// beginning of those dirty changes so we will refresh. Otherwise we will skip this refresh.
			Long timeSinceLastChange = refreshModel.getTimeDeltaSinceLastContentsChage(editorPart, textViewer);
			// With a 250 ms cycle this is 6 × 250 = 1500 ms.
			Long minimalWait = getMinimalWaitBeforeUpdatesWhileDirty();
			// A null delta means no change time is recorded. It counts as having waited long
			// enough, so the update proceeds.
			if (timeSinceLastChange != null && timeSinceLastChange < minimalWait) {
				return false;
			} else {
				return true;
			}

		}

		return false;
	}

	// FIXME: Make this configurable
	// FIXME: Integrate with scheduling!
	private Long getMinimalWaitBeforeUpdatesWhileDirty() {
		// Derived from the scheduling interval, so changing that interval scales this wait in
		// proportion.
		long standardCycle = getRepeatedSchedulingInterval();
		
		// Wait 1.50 second before new decorations while dirty
		return standardCycle * 6L;
		
	}

	/* STARTING METHODS TO HANDLE THE UI LOGIC */

	private boolean addDecorationsForEditorPartIfAny(IEditorPart editorPart) {

		if (!JavaEditorPartUtilities.isJavaEditor(editorPart)) {
			System.err.println("Cannot add decoratiosn to non-Java editor");
			return false;
		}
		// The context is obtained by asking the UI thread because this job runs on a worker
		// thread.
		EclipseContext fullContext = CurrentContextProvider.createContextForJavaEditorByAskingUIThread(SWTUtilities.getDefaultDisplay(), editorPart, true, true, true);
		ILocalDoiGraphCalculator calculator = contextualDirectivesModel.obtainLocalDoiCalculatorForContext(fullContext);
		ILocalDoiGraphCalculatorInputConfiguration inputConfig = createDoiGraphCalculatorConfigurationInstance(calculator);
		inputConfig.setEclipseContext(fullContext);
		// Blocks the job thread until the graph is built. The next schedule waits for it.
		ILocalDoiGraph relevancyGraph = calculator.calculateGraphBlocking(inputConfig);
		// The invocation and local flags are re-read from preferences on every pass, so toggling
		// them applies to the next decoration.
		contextualDirectivesUI.setCreateAnnotationsForInvocations(ContextualFunctionalityUtils.shouldDecorateInvocationObservations());
		contextualDirectivesUI.setCreateAnnotationsForLocalObservations(ContextualFunctionalityUtils.shouldDecorateLocalObservations());
		
		return contextualDirectivesUI.fullyDecorateEditor(fullContext, relevancyGraph);
	}


	private boolean updateDecorationsForEditorPartIfNecessary(IEditorPart editorPart) {

		if (!JavaEditorPartUtilities.isJavaEditor(editorPart)) {
			System.err.println("Cannot add decoratiosn to non-Java editor");
			return false;
		}

		EclipseContext fullContext = CurrentContextProvider.createContextForJavaEditorByAskingUIThread(SWTUtilities.getDefaultDisplay(), editorPart, true, true, true);
		boolean shouldUpdate = shouldAttemptUpdatesOnEditor(editorPart, fullContext);

		if (! shouldUpdate) {
			return false;
		}
		ILocalDoiGraphCalculator calculator = contextualDirectivesModel.obtainLocalDoiCalculatorForContext(fullContext);
		ILocalDoiGraphCalculatorInputConfiguration inputConfig = createDoiGraphCalculatorConfigurationInstance(calculator);
		inputConfig.setEclipseContext(fullContext);
		ILocalDoiGraph relevancyGraph = calculator.calculateGraphBlocking(inputConfig);
		
		IEditorContextualDirectivesRefreshModel refreshModel = contextualDirectivesModel.getEditorRefreshModel();

		contextualDirectivesUI.setCreateAnnotationsForInvocations(ContextualFunctionalityUtils.shouldDecorateInvocationObservations());
		contextualDirectivesUI.setCreateAnnotationsForLocalObservations(ContextualFunctionalityUtils.shouldDecorateLocalObservations());
		
		boolean result = contextualDirectivesUI.updateEditorDecorations(fullContext, relevancyGraph);
		// Recorded after the UI update whatever its result, so the refresh model holds the graph
		// from the latest update.
		refreshModel.associateDoiGraphWithEditorAndViewer(relevancyGraph, fullContext);

		return result;
	}

	private ILocalDoiGraphCalculatorInputConfiguration createDoiGraphCalculatorConfigurationInstance(ILocalDoiGraphCalculator calculator) {
		// The configuration comes from the calculator and is filled from this job's model and the
		// dynamic targets preference. Callers still have to set the Eclipse context.
		ILocalDoiGraphCalculatorInputConfiguration configuration = calculator.createEmptyInputConfigurationInstance();  
		configuration.configureWithContextualDirectivesFunctionalityModel(contextualDirectivesModel);
		// Re-read on every pass, like the invocation and local flags.
		configuration.setAddDynamicInvocationsTargets(ContextualFunctionalityUtils.shouldIncludeDynamicInvocationTargets());
		return configuration;
	}

	private void performRoutineOperationWhenNoDirectivesInWorkspace() {
		// If there are decorations, clear them. Otherwise, nothing to do!
		if (contextualDirectivesUI.hasAnyDecorationsInWorkspace()) {
			contextualDirectivesUI.removeAllDecorationsFromWorkspace();
		}
	}


	public long getInitialSchedulingInterval() {
		return 5 * 1000;
	}

	/**
	 * Delay in ms from the end of one pass to the next run. It is also the base of the dirty-state
	 * wait (×6).
	 */
	public long getRepeatedSchedulingInterval() {
		return 250;
	}



}
