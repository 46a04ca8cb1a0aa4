/*
 * Eclipse action that, when run, schedules a background job which calls
 * EMoosePrepackagedInitialConfigurationProvider.performInitialConfiguration to present the
 * introduction screens again. The action does no work itself beyond starting the job.
 */
package edu.cmu.emoose.framework.eclipse.product.lightweight.ui.trim.actions;

import edu.cmu.emoose.framework.eclipse.product.lightweight.installation.EMoosePrepackagedInitialConfigurationProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;

public class PerformReconfigurationAction extends Action {

	public static final String TITLE = "Review eMoose introduction screen";

	public static final String TOOLTIP = "Present the eMoose introduction screens which were shown when it was first installed.";

	@Override
	public void run() {
		final PerformReconfigurationJob performReconfigurationJob = new PerformReconfigurationJob();

		// Job.schedule() queues the job and returns at once, so run() finishes before the screens
		// are presented.
		performReconfigurationJob.schedule();
	}

	/**
	 * Job that presents the introduction screens shown at installation.
	 */
	private class PerformReconfigurationJob extends Job {

		public PerformReconfigurationJob() {
			super("Presenting eMoose introduction");
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			EMoosePrepackagedInitialConfigurationProvider.performInitialConfiguration();
			// Reports OK as soon as the configuration call returns.
			return Status.OK_STATUS;
		}

	}
}
