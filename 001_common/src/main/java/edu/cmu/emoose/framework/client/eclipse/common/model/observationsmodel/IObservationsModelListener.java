/*
 * Callback contract for observers of an observations model: one method per added, removed or
 * updated observation or added marking, plus a start and end pair that brackets a batch
 * transaction.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

/**
 * Listens for updates on an observations model.
 * 
 */
public interface IObservationsModelListener {
	public void onObservationAdded(IObservation observationAdded);

	public void onObservationRemoved(IObservation observationRemoved);

	public void onObservationUpdated(IObservation observationUpdated);

	public void onObservationMarkingAdded(IObservationEventMarking observationMarkingAdded);

	/**
	 * Paired with the end callback below; between the two, observations seen so far may be
	 * replaced wholesale.
	 */
	public void onObservationListBatchTransactionStart();

	public void onObservationListBatchTransactionEnd();
}
