package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.ObservationsCollectionFileImportJob;

import org.eclipse.jface.action.Action;

/**
 *	An action that schedules a job for importing an observations collection
 *  from a file selected by the user
 */
public class ObservationsCollectionLoadingAction  extends Action  {
	
	public ObservationsCollectionLoadingAction() {}
	
	@Override
	public void run() {
	   EMooseConsoleLog.criticallog("Scheduling a new job for importing observations collection from file");
	   // The job itself prompts for the file and reports results, so the action only schedules it.
	   ObservationsCollectionFileImportJob loader = new ObservationsCollectionFileImportJob("Import job");
	   loader.schedule();
	}

}
