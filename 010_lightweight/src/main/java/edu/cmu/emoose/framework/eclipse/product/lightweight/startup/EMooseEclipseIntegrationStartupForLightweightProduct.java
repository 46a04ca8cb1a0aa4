/*
 * Runs the lightweight eMoose startup when the workbench triggers early startup. It first checks a
 * preference flag and runs the first-run configuration if needed. It then initializes the common
 * client in LIGHTWEIGHT mode and installs a direct tag-comment embedder as the creator of
 * subjective observations. Next it starts contextual directives, the local tag monitoring job, and
 * server consumption without a scheduled consumption job. Last, it queues a delayed job that loads
 * prepackaged observations. Each step is guarded by a private enable method, and all of these
 * return true, so every step runs.
 */
package edu.cmu.emoose.framework.eclipse.product.lightweight.startup;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon.ClientModeType;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.PrepackagedObservationsCollectionsManagementJob;
import edu.cmu.emoose.framework.client.eclipse.common.product.AbstractstartupForEMooseClientProduct;
import edu.cmu.emoose.framework.client.eclipse.common.startup.ObservationsClientCommonStartup;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityStartup;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.LocalTagsBasedSubjectiveObserverPlugin;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.embedder.DirectTagCommentEmbedder;
import edu.cmu.emoose.framework.eclipse.product.lightweight.EMooseLightweightProductEclipseIntegrationPlugin;
import edu.cmu.emoose.framework.eclipse.product.lightweight.installation.EMoosePrepackagedInitialConfigurationProvider;
import edu.cmu.emoose.framework.eclipse.product.lightweight.preferences.EMoosePrepackagedEclipseIntegrationConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;

public class EMooseEclipseIntegrationStartupForLightweightProduct extends AbstractstartupForEMooseClientProduct implements IStartup{
	

	/**
	 * Delay passed to the prepackaged loading job's schedule call, so that loading starts after
	 * the rest of startup has been set up rather than alongside it.
	 */
	private static final long PREPACKAGED_OBSERVATIONS_LOADER_DELAY = 5000L;


	/** (non-Javadoc)
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	@Override
	public void earlyStartup() {
		

		// Eclipse calls earlyStartup on a background thread once the workbench is up, so all of
		// the startup work below runs off the UI thread.
		actualStartup();

		
	}


	/**
	 * A single try block covers every step, so an exception in one step logs a stack trace and
	 * skips all later steps, including the scheduling of jobs. configureIfNecessary catches its
	 * own exceptions, so a configuration failure does not stop the steps that follow it.
	 */
	protected void actualStartup() {
	
	try {

			EMooseConsoleLog.criticallog("========================= EMOOSE LIGHTWEIGHT EARLY STARTUP start =======================");
			
			// Configuration runs before the common client is initialized, so whatever the initial
			// configuration sets is in place when initialization reads it.
			configureIfNecessary();
			
			//Initialize the common client in lightweight mode.
			ObservationsClientCommon.initialize(ClientModeType.LIGHTWEIGHT);
			
			//In the lightweight mode, tag observations are directly embedded in the code.
			DirectTagCommentEmbedder alterCreator = new DirectTagCommentEmbedder(ClientModeType.LIGHTWEIGHT);
			// Replaces the manager's creator so that tag observations are written into source
			// comments instead of being stored elsewhere.
			SubjectiveObserverManager.getInstance().setAlternateSubjectiveObservationCreatorViaCode(alterCreator);
			
			
			ContextualDirectivesFunctionalityStartup celpStartup  = new ContextualDirectivesFunctionalityStartup();
			// The contextual directives startup is created fresh each time and is not kept, so
			// nothing here can stop or query it later.
			celpStartup.startup();
			
			
			/**
			 * Scanning local tags and TODO comments
			 */
			if (enableEMooseLocalTagBasedObservationScanner() || enableEMooseLocalTodoCommentBasedObservationScanner()){
				// One monitoring job serves both scanners, so it starts if either flag is true and
				// does not start a second time when both are true.
				LocalTagsBasedSubjectiveObserverPlugin.startLocalTagsMonitoringJob();
			}
			
			
			/**---------------------------- Observations Consumption and Observation Collections --------------------------
			 * startup of common does not schedule observation consumption;
			 * those jobs are controlled here.
			 */
			if (enableEMoosePrimaryObservationsConsumptionFromServer()){
				EMooseConsoleLog.criticallog("========== STARTING OBSERVATION CONSUMPTION AND LOADING OBSERVATIONS FROM DATABASE ===========" );
				ObservationsClientCommonStartup consumptionStartup 	 = new ObservationsClientCommonStartup();
				// Consumption scheduling is turned off before earlyStartup is called, so the
				// common startup does not queue its own consumption job.
				consumptionStartup.setScheduleConsumptionJob(false);
				IObservationConsumptionJobListener[] listeners = new IObservationConsumptionJobListener[0];
				// An empty listener array is passed rather than null, so no listener is notified
				// of consumption events.
				consumptionStartup.earlyStartup(listeners);
			}
			
			if (enableEMooseLoadingPrepackaged()){

				
				IObservationConsumptionJobListener[] listeners = new IObservationConsumptionJobListener[0];

				PrepackagedObservationsCollectionsManagementJob prepackagedObservationsLoadingJob = new PrepackagedObservationsCollectionsManagementJob("Load Prepackaged Observations", listeners);

				//Is this forced? Not if this is just the startup normal behavior
				prepackagedObservationsLoadingJob.setForced(false);
				
				// Marks the job as belonging to the lightweight product rather than the full one.
				prepackagedObservationsLoadingJob.setPartOfFullProduct(false); //for the lightweight version
				
				//keep prepackaged events out of the episodic view
				prepackagedObservationsLoadingJob.setExcludeIncomingEventsFromEpisodicView(true);
				
				// The job is only scheduled here; it is not awaited, so this method returns and
				// logs "done" before any prepackaged observations are loaded.
				prepackagedObservationsLoadingJob.schedule(PREPACKAGED_OBSERVATIONS_LOADER_DELAY);
				
			}
			
			// Reached only if no earlier step threw, so a missing "done" line in the log shows
			// that startup was cut short.
			EMooseConsoleLog.criticallog("========================= EMOOSE INTEGRATION LIGHTWEIGHT VERSION EARLY STARTUP done =======================");

	}catch (Exception e){
		EMooseConsoleLog.printStackTrace(e);
	}		
	}


	/**
	 * Returns a constant; changing it to false skips the prepackaged loading step and leaves the
	 * other steps as they are.
	 */
	private boolean enableEMooseLoadingPrepackaged() {
		return true;
	}

	
	private boolean enableEMoosePrimaryObservationsConsumptionFromServer() {
		return true;
	}

	private boolean enableEMooseLocalTodoCommentBasedObservationScanner() {
		return true;
	}

	private boolean enableEMooseLocalTagBasedObservationScanner() {
		return true;
	}
	
	/**
	 * Verifies whether the user has already configured eMoose.
	 * If they have not configured it yet, performs an initial configuration.
	 * Else, does not perform any configuration.
	 */
	private void configureIfNecessary() {
		try{
			IPreferenceStore store = EMooseLightweightProductEclipseIntegrationPlugin.getDefault().getPreferenceStore();
			
			boolean forceConfiguration = false; //this can be used to force the configuration
			// On a first run this reads the default of true that the preference initializer
			// registers, so configuration happens; after a successful run the stored value is
			// false.
			boolean needConfiguration = store.getBoolean(EMoosePrepackagedEclipseIntegrationConstants.P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION);
			// forceConfiguration is a local constant set to false, so only the stored flag decides
			// whether configuration runs.
			if (forceConfiguration || needConfiguration){
				EMooseConsoleLog.criticallog("Need to provide configuration for eMoose");
				// If performInitialConfiguration throws, the catch skips clearing the flag, so
				// configuration is tried again at the next startup.
				EMoosePrepackagedInitialConfigurationProvider.performInitialConfiguration();
				
				//// signal that configuration has been completed.
				store.setValue(EMoosePrepackagedEclipseIntegrationConstants.P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION, false);
				
				// Persists the cleared flag right away; without saving, it could be lost and
				// configuration would repeat on the next launch.
				EMooseLightweightProductEclipseIntegrationPlugin.getDefault().savePluginPreferences();
			}
			
		}catch (Exception e){
			EMooseConsoleLog.printStackTrace(e);
			
		}
		
	}

}
