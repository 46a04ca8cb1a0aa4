package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl;

import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that runs the prepackaged observations collections manager
 * 
 */

public class PrepackagedObservationsCollectionsManagementJob extends Job {


	/**
	 * @return the isForced
	 */
	public boolean isForced() {
		return isForced;
	}

	/**
	 * @param isForced the isForced to set
	 */
	public void setForced( boolean isForced ) {
		this.isForced = isForced;
	}

	/**
	 * @return the isPartOfFullProduct
	 */
	public boolean isPartOfFullProduct() {
		return isPartOfFullProduct;
	}

	/**
	 * @param isPartOfFullProduct the isPartOfFullProduct to set
	 */
	public void setPartOfFullProduct( boolean isPartOfFullProduct ) {
		this.isPartOfFullProduct = isPartOfFullProduct;
	}

	/**
	 * These Boolean fields start null and are unboxed by the getters and run(), so all three
	 * setters must be called before scheduling.
	 */
	Boolean isForced;
	Boolean isPartOfFullProduct;

	
	/**
	 * @return the excludeIncomingEventsFromEpisodicView
	 */
	public boolean isExcludeIncomingEventsFromEpisodicView() {
		return excludeIncomingEventsFromEpisodicView;
	}

	/**
	 * @param excludeIncomingEventsFromEpisodicView the excludeIncomingEventsFromEpisodicView to set
	 */
	public void setExcludeIncomingEventsFromEpisodicView(
			boolean excludeIncomingEventsFromEpisodicView) {
		this.excludeIncomingEventsFromEpisodicView = excludeIncomingEventsFromEpisodicView;
	}

	Boolean excludeIncomingEventsFromEpisodicView;
	
	
	/**
	 * Stored as given and passed to the manager in run().
	 */
	IObservationConsumptionJobListener listeners[] = null;
	
	/**
	 * Create an instance whose label is <code>name</code>. The name is usually
	 * shown to users in some visual representation of this job (for example, in
	 * a table of jobs). Each name should be as descriptive as possible to
	 * facilitate user understanding. The name should be neither too long nor
	 * too short. Providing meaningless or empty names should be avoided.
	 * 
	 * @param name
	 *            a human-readable name that describes this job in the rare
	 *            cases where the job manager is not running
	 */
	public PrepackagedObservationsCollectionsManagementJob(String name, IObservationConsumptionJobListener listeners []) {
		super(name);
		
		this.listeners = listeners;	
	}
	
	

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run
	 */    
    @Override
    protected IStatus run(final IProgressMonitor monitor) {
    	try {
    		EMooseConsoleLog.criticallog("========================= STARTING PREPACKAGED OBSERVATIONS LOADER STARTUPS =======================");
    		
    		PrepackagedObservationsCollectionsManager loader = new PrepackagedObservationsCollectionsManager();
    		
    		loader.setPartOfFullProduct(isPartOfFullProduct);
    		loader.setExcludeIncomingEventsFromEpisodicView(excludeIncomingEventsFromEpisodicView);
    		
    		// A forced run must show the dialog; otherwise the manager may skip it.
    		loader.setAllowSkippingOfDialogBox(!isForced);
    		
    		// The manager receives its listeners and flags before run(), so each job builds a
    		// fresh manager.
    		loader.init(listeners);
			loader.run();
			
			EMooseConsoleLog.criticallog("========================= DONE PREPACKAGED OBSERVATIONS LOADER STARTUPS =======================");
		} catch (Exception e) {
    		EMooseConsoleLog.printStackTrace(e);
			return Status.CANCEL_STATUS;
		}
    	
		return Status.OK_STATUS;
    }

	

	
	
	
	
}
