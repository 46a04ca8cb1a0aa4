/*
 * Marks artifact associations that refer to a resource; it adds no members.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

public interface IAbstractAssociationToResource extends IAbstractAssociationToArtifact {

}
