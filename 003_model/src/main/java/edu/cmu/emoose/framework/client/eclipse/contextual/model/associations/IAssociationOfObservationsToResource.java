/*
 * An association of observations to a resource; it declares nothing beyond the two interfaces it
 * combines.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

public interface IAssociationOfObservationsToResource
extends IAbstractAssociationToResource, IAbstractAssociationOfObservations
{

}
