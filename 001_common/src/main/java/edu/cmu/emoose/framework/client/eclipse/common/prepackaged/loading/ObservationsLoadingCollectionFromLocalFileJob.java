/*
 * Runs as an Eclipse job that reads an externalized observations collection from a URL fixed at
 * construction and loads it into the observations model. Listeners registered through addListener
 * are passed to the shared loading utility, along with the collection id and the
 * episodic-exclusion flag.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.LocalFileBasedObservationCollectionsUtilities;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventsCollection;

import java.net.URL;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job used to upload observations from a local file-like resource
 * 
 */
public class ObservationsLoadingCollectionFromLocalFileJob extends Job  {
	
	String collectionId;
	
	ILocalFileRepositoryAgent agent = null;	
	
	boolean partOfFullProduct = false;
	
	/**
	 * Listeners must be added before the job runs to be notified of this load; a Vector keeps
	 * additions from other threads synchronized.
	 */
	protected Vector<IObservationConsumptionJobListener> listeners;
	
	protected boolean excludeFromEpisodic = false;
	protected URL urlToFile = null;
	
	
	public ObservationsLoadingCollectionFromLocalFileJob(String name, 
			URL urlToFile, String collectionId, 
			boolean partOfFullProduct, boolean excludeFromEpisodic) {
		super(name);
		
		this.collectionId = collectionId;
		this.partOfFullProduct = partOfFullProduct;
		
		listeners = new Vector<IObservationConsumptionJobListener>();
		
		this.excludeFromEpisodic = excludeFromEpisodic;
		
		this.urlToFile = urlToFile;
	}
	

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run
	 * 
	 * Actually executes the loading
	 */    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
     
    	ObservationsClientCommon.getObservationsModelSingletonInstance();
    	
    	URL url = urlToFile;
		// A null URL ends the job with an unchecked exception instead of returning an error
		// status.
		if (url == null) { 
			throw new RuntimeException("Could not find actual observations file");
		}
		
		
		// The root element name must match the file's envelope element, the same one
		// ObservationsCollectionXmlReader maps the collection record from.
		ObservationEventsCollection oc = LocalFileBasedObservationCollectionsUtilities.obtainObservationsCollectionFromUrl(url, "ExternalizedObservationsCollection");
           	
		// The collection id goes in the slot where the file import job passes the id it read from
		// the file, and the last argument stays null as in the other callers.
		LocalFileBasedObservationCollectionsUtilities.actuallyLoadObservationsIntoModelAndUpdateListeners(oc, listeners, excludeFromEpisodic, collectionId, null);
    	
    	return Status.OK_STATUS;
    }
 
    
    /**
     * Add a listener to be notified, e.g to update the UI
     * 
     * @param l
     */
    public void addListener(IObservationConsumptionJobListener l) {
    	listeners.add(l);
    }

  
}
