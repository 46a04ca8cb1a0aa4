/*
 * Creates observations models, each call building a new ObservationsModelImpl exposed only through
 * the IObservationsModel interface.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel;

import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.impl.ObservationsModelImpl;

/**
 * Factory for creating an observations model.
 * 
 */
public class ObservationsModelFactory {
	public static IObservationsModel createObservationsModel() {
		// No instance is cached here, so callers needing a shared model must keep it themselves.
		IObservationsModel returnValue = new ObservationsModelImpl();
		return returnValue;
	}
}
