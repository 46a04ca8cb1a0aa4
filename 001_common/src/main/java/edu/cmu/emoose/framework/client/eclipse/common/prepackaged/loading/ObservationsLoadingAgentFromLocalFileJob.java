package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job used to upload observations from a local file-like resource (possibly
 * with annotations, into the observations model. Actual resource is specified as an
 * abstract Agent, allowing different implementations, yet use the same job based uploading
 * mechanism.
 * 
 */
public class ObservationsLoadingAgentFromLocalFileJob extends Job  {
	
	String recordingTag;
	
	ILocalFileRepositoryAgent agent = null;	
	boolean partOfFullProduct = false;
	
	/**
	 * run() hands this same Vector to the agent, so listeners must be added before the job is
	 * scheduled.
	 */
	protected Vector<IObservationConsumptionJobListener> listeners;
	
	public ObservationsLoadingAgentFromLocalFileJob(String name, String recordingTag,
			ILocalFileRepositoryAgent agent, boolean partOfFullProduct) {
		super(name);
		this.recordingTag = recordingTag;
		this.agent = agent;
		this.partOfFullProduct = partOfFullProduct;
		
		listeners = new Vector<IObservationConsumptionJobListener>();
	}
	

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run
	 * 
	 * Actually executes the loading
	 */    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
     
    	IObservationsModel observationsList = 
    			ObservationsClientCommon.getObservationsModelSingletonInstance();
           	
    	// The agent must be non-null. A RuntimeException from it, such as a missing file URL, is
    	// not caught here and ends the job.
    	this.agent.loadAllObservations(observationsList, listeners);
    	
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
