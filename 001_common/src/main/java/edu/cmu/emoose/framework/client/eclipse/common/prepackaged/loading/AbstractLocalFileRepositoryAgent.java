package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.LocalFileBasedObservationCollectionsUtilities;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventsCollection;

import java.net.URL;
import java.util.Collection;

/**
 * Base implementation of a local file repository agent, which uses a specific
 * URL within the bundle as the file to repository root, and does not depend on
 * a specific agent. 
 * 
 */
public abstract class AbstractLocalFileRepositoryAgent implements
		ILocalFileRepositoryAgent {

	/**
	 * An URL of a file within the bundle to use, or null if failed
	 * @return
	 */
	abstract protected URL getFileURLWithinBundle();
	

	/**
	 * Valid only when the bundle URL is found; an exception during lookup is printed and counts as
	 * invalid rather than propagating.
	 */
	@Override
	public boolean isValid() {
		try {
			URL url = this.getFileURLWithinBundle();
			
			if (url != null) { return true; }
			
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ILocalFileRepositoryAgent#loadAllObservations(edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel, java.util.Collection)
	 */
	@Override
	public void loadAllObservations(
			IObservationsModel observationsList,
			Collection<IObservationConsumptionJobListener> listeners) {
		
		// Defaults to true here; subclasses may override excludeFromEpisodic() to show their
		// events in the episodic view.
		boolean excludeFromEpisodic = excludeFromEpisodic();
		
		URL url = this.getFileURLWithinBundle();
		// Callers are expected to check isValid() first; a missing URL here throws rather than
		// loading nothing.
		if (url == null) { 
			throw new RuntimeException("Could not find actual observations file");
		}
		
		
		// Agent files use the root element "ExternalizedObservations", not the
		// "ExternalizedObservationsCollection" root of single collection files.
		ObservationEventsCollection oc = LocalFileBasedObservationCollectionsUtilities.obtainObservationsCollectionFromUrl(url, "ExternalizedObservations");
		LocalFileBasedObservationCollectionsUtilities.actuallyLoadObservationsIntoModelAndUpdateListeners(oc, listeners, excludeFromEpisodic, null, null);
		
						
	}

	/* (non-Javadoc)
	 * @see edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ILocalFileRepositoryAgent#excludeFromEpisodic()
	 */
	@Override
	public boolean excludeFromEpisodic() {
		return true;
	}
	
	

}
