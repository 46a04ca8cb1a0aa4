package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;

import java.util.Collection;

/**
 * An interface for a local (native) file based representatino of an observations collection,
 * or a repository containing multiple such collections. 
 */
public interface ILocalFileRepositoryAgent {
	/**
	 * Is the underlying adapter valid (and so should be used)
	 * @return
	 */
	boolean isValid();
	
	/**
	 * The path of the observations file, relative to the root of the agent's bundle
	 * @return
	 */
	String getRelativeFilename();
	
	
	/**'
	 * Obtain and load all observations from the given file representation, utilizign
	 * the model and the listeners
	 * @param observationsList
	 * @param listeners
	 */
	void loadAllObservations(
			IObservationsModel observationsList,
			Collection<IObservationConsumptionJobListener> listeners);
	
	/**
	 * Should observations not be included in the episodic results view (assuming, requires code
	 * to add the annotation
	 * @return
	 */
	boolean excludeFromEpisodic();
}
