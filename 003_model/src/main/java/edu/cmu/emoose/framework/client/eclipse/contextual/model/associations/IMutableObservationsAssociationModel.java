/*
 * The write side of the association model: adding, removing and updating observations, bracketing
 * batches and clearing everything. In the shown implementation, each attempt returns false when
 * the observation cannot be placed or found.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;

public interface IMutableObservationsAssociationModel 
	extends IObservationsAssociationModel
{

	public boolean attemptAddObservationsToModel(
			IObservation observation);

	public void handleBatchUpdateStart();
	
	public void handleBatchUpdateEnd();

	public boolean attemptRemoveObservationsToModel(
			IObservation observationToRemove);

	public boolean attemptUpdateObservationsInModel(IObservation observation);

	public void clearAllData();
}
