package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.jface.action.Action;

/**
 * 
 * An action that may be triggered by menu or command,
 * to export a set of observations to a file. The attributes
 * of the collection are requested of the user as part of interaction
 * with this action, once initiated.
 * 
 */
public class ObservationsCollectionExportAction extends Action {

	/**
	 * Returns right after scheduling, so the export dialogs and file writing happen in the job and
	 * not in the caller.
	 */
	@Override
	public void run() {
		EMooseConsoleLog.criticallog("Scheduling a new job for exporting observations collection");
		ObservationsCollectionExportJob job = new ObservationsCollectionExportJob("Export job");
		job.schedule();
	}

}
