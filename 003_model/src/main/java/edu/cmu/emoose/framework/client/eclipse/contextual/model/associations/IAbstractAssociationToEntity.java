/*
 * Marks artifact associations that refer to an entity; it adds no members.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

public interface IAbstractAssociationToEntity extends IAbstractAssociationToArtifact {
}
