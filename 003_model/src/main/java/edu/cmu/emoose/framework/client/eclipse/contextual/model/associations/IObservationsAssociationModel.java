/*
 * The read side: looks up the observation association stored for a code reference.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

public interface IObservationsAssociationModel {
	public IAbstractAssociationOfObservations getAssociationOfObservations(
			AbstractRef codeRef);
}
