/*
 * Starts the client's observation processing at workbench launch, gated by a boolean preference.
 * When enabled, earlyStartup wires the shared observations model to the task model by registering
 * the latter as a change listener, then starts a background job that keeps trimming the client
 * string pool. The cleanup job reschedules itself after every run, so once started it keeps
 * recurring for the rest of the session.
 */
package edu.cmu.emoose.framework.client.eclipse.common.startup;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseTaskModel;
import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.strings.StringInstancesUnifier;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;

public class ObservationsClientCommonStartup
{
	protected boolean scheduleConsumptionJob = true;

	public void earlyStartup( IObservationConsumptionJobListener[] listeners ) 
	{
		// Unless a default is registered for this key, JFace reads an absent value as false, so
		// everything below is disabled.
		String prefName = "p_observationsview_enabled";
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		boolean enabled = store.getBoolean( prefName );

		if ( enabled == false )
		{
			EMooseConsoleLog.error("========================= OBSERVATIONS VIEW AND ASSOCIATED PROCESSES ARE DISABLED !!!!");
			return;
		}
		
		EMooseConsoleLog.error("========================= OBSERVATIONS VIEW AND ASSOCIATED PROCESSES ARE ENABLED !!!!");
		
		
		// Currently a no-op, called before the observations model is first obtained.
		attemptToLoadProblematicExternalClasses();
		
		
		IObservationsModel observationsList = ObservationsClientCommon.getObservationsModelSingletonInstance();
	
		
		EMooseTaskModel taskModel = EMooseTaskModel.getInstance();
		// From here on, changes to the observations model are delivered to the task model
		// singleton.
		observationsList.addChangeListener(taskModel);

		scheduleCleanupJobs();
	}
	
	private void attemptToLoadProblematicExternalClasses() {
		// currently nothing needs to be loaded eagerly
	}

	public boolean isScheduleConsumptionJob()
	{
		return scheduleConsumptionJob;
	}

	public void setScheduleConsumptionJob(boolean scheduleConsumptionJob)
	{
		this.scheduleConsumptionJob = scheduleConsumptionJob;
	}
	


	
	public static final boolean ENABLE_LISTENING_JOB = true;
	public static final boolean ENABLE_TODO_COMMENT_MONITORING_JOB = true;
	
	/******************************************************
	 * 
	 * 	MONITORING JOB, TO INVOKE cleanupOldItems ON EACH STRING POOL
	 * 
	 ******************************************************/
	private void scheduleCleanupJobs() 
	{
		try 
		{
			// rescheduling time
			final long RESCHEDULING_TIME = 20 * 1000; // 20 seconds
			// Passed with the flag below, entries more than 20 seconds old, measured from creation
			// rather than last access, are dropped.
			final long MAXIMAL_STRING_LIFETIME = 20 * 1000; // 20 seconds
			final boolean LOOK_AT_CREATION_RATHER_THAN_ACCESS = true;
			
			Job repeatingJob = new Job("Strings poll cleanup job")
			{
				protected IStatus run( IProgressMonitor monitor )
				{
					StringInstancesUnifier[] stringsUnifiers = EMooseClientStringsPool.getInstance().getStringsUnifiers();
					// A missing array or null entries are skipped, so the run still reschedules.
					if ( stringsUnifiers != null )
					{
						for ( StringInstancesUnifier unifier : stringsUnifiers ) 
						{
							if ( unifier != null ) 
							{
								unifier.cleanupOldItems( MAXIMAL_STRING_LIFETIME, LOOK_AT_CREATION_RATHER_THAN_ACCESS );
							}
						}
					}
					
					
					// Each run schedules the next, so the job never ends on its own.
					this.schedule( RESCHEDULING_TIME );
					return Status.OK_STATUS;		
				}
			};
			// Hidden from the progress UI and run at the lowest job priority, so it yields to user
			// work.
			repeatingJob.setSystem( true );
			repeatingJob.setPriority( Job.DECORATE );
			
			EMooseConsoleLog.log("Scheduled string pool cleanup job...");
			
			// No delay: the first cleanup runs as soon as the job manager picks it up.
			repeatingJob.schedule();
		} catch( Exception e )
		{ 
			// A failure here is only logged; the listener registered above stays in place.
			EMooseConsoleLog.printStackTrace(e);
		}
	}	
}
