/*
 * A resource-level observation association whose artifact reference is stored in an entity-typed
 * field. getArtifactReference returns that field.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAssociationOfObservationsToResource;
import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

public class AssociationOfObservationsToResourceImpl extends
		AbstractAssociationOfObservationsImpl implements
		IAssociationOfObservationsToResource 
{
	protected AbstractEntityRef entity;
	
	public AbstractEntityRef getEntity() {
		return entity;
	}
	public void setEntity(AbstractEntityRef entity) {
		this.entity = entity;
	}
	@Override
	public AbstractRef getArtifactReference() {
		return getEntity();
	}
	
	@Override
	public void setArtifactReference(AbstractRef ref) {
		// A ref that is not an AbstractEntityRef fails this cast with a ClassCastException.
		AbstractEntityRef entityRef = (AbstractEntityRef) ref;
		setEntity(entityRef);
	}
}
