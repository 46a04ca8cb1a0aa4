package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.PrepackagedObservationsCollectionsManagementJob;

import org.eclipse.jface.action.Action;

/**
 * An action to invoke a dialog box for a user to select
 * a set of packaged observations  from the fragments loaded into the current
 * platform  
 */
public class ActionPromptAndLoadPackagedObservations extends Action  {

	/**
	 * Constructor (nothing to do)
	 */
	public ActionPromptAndLoadPackagedObservations() { 

	}
	
	/**
	 * Invoked by running the action, schedules an {@link PrepackagedObservationsCollectionsManagementJob}
	 */
	@Override
	public void run() {
	   EMooseConsoleLog.criticallog("Scheduling a new request for prepackaged observations");
	   
	   // Listeners are read when the action runs, so ones registered later are not notified by
	   // this job.
	   IObservationConsumptionJobListener listeners[] = ObservationsClientCommon.getAllRegisteredObservationConsumptionJobListeners();
	   PrepackagedObservationsCollectionsManagementJob mgmtJob = new PrepackagedObservationsCollectionsManagementJob("Prompt user for prepackaged observations", listeners);
	   // Forced means the manager may not skip its dialog, since the job passes !isForced as the
	   // skip permission.
	   mgmtJob.setForced(true);
	   
	   // Only in FULL client mode are incoming events shown in the episodic view; every other mode
	   // excludes them.
	   boolean isPartOfFullProduct =
		(ObservationsClientCommon.getCurrertClientMode().equals(ObservationsClientCommon.ClientModeType.FULL));
	   
	   mgmtJob.setPartOfFullProduct(isPartOfFullProduct);
	   mgmtJob.setExcludeIncomingEventsFromEpisodicView(!isPartOfFullProduct);
	   mgmtJob.schedule();
	}
	

}
