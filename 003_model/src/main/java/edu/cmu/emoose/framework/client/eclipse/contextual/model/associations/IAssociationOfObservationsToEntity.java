/*
 * An association of observations to a single entity that also records the resource containing it.
 * Beyond adding, it allows removing and updating observations. In the shown implementation, remove
 * and update return false when the observation is not in the association.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;

public interface IAssociationOfObservationsToEntity 
		extends IAbstractAssociationToResource, IAbstractAssociationOfObservations
{

	public AbstractResourceRef getContainingResource();

	public void setContainingResource(AbstractResourceRef associatedResourceRef);

	public boolean removeObservationFromAssociation(
			IObservation observationToRemove);

	public boolean hasEligibleData();

	public boolean updateObservationInAssociation(IObservation observation);
}
