/*
 * Read and write access to the code artifact reference that an association is tied to.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

public interface IAbstractAssociationToArtifact {

	public void setArtifactReference(AbstractRef ref);
	
	public AbstractRef getArtifactReference();

}
