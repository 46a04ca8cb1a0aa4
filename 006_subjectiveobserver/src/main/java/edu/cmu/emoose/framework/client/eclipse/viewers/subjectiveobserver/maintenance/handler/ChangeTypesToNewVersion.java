/*
 * Schedules a ChangeTypesToNewVersionJob at LONG priority and returns null at once, so the type
 * migration runs as an Eclipse background job instead of inside the command call.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.maintenance.handler;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Change from old observation types to 
 * observation types in current code.
 */
public class ChangeTypesToNewVersion extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
		    ChangeTypesToNewVersionJob job =
		        new ChangeTypesToNewVersionJob("Changing types to new version job");
		    job.setPriority(Job.LONG);
		    // schedule returns immediately; only errors from creating or scheduling the job reach
		    // this catch, and failures inside the run are handled by the job itself.
		    job.schedule();
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
		return null;
	}
}
