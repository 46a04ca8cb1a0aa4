/*
 * An observation association for one Java entity that also remembers the resource containing that
 * entity. The generic artifact reference accessors map onto the entity field, so
 * getArtifactReference returns the same object as getEntity. The model creates these through the
 * factory with both references set.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAssociationOfObservationsToEntity;
import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;

public class AssociationOfObservationsToEntityImpl extends
		AbstractAssociationOfObservationsImpl implements
		IAssociationOfObservationsToEntity 
{
	protected AbstractEntityRef entity;
	/**
	 * The resource the entity sits in; the model files the entity under this resource's handle
	 * identifier.
	 */
	protected AbstractResourceRef associatedResource;
	
	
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
		// Only entity references are accepted; any other AbstractRef fails this cast with a
		// ClassCastException and leaves the entity unchanged.
		AbstractEntityRef entityRef = (AbstractEntityRef) ref;
		setEntity(entityRef);
	}
	
	@Override
	public AbstractResourceRef getContainingResource() {
		return associatedResource;
	}
	
	@Override
	public void setContainingResource(AbstractResourceRef associatedResourceRef) 
	{
		this.associatedResource = associatedResourceRef;
	}
}
