package edu.cmu.emoose.framework.client.eclipse.common.model.markings.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IFuzzilyAssociatedObservationEventMarking;
import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEventMarking;

/**
 * A marking whose resource, entity and message references are all optional and start null. Each
 * stays null until its setter is called, so readers must handle null for any of them.
 */
public class FuzzilyAssociatedObservationEventMarkingImpl extends
		ObservationEventMarking implements IFuzzilyAssociatedObservationEventMarking {
	
	/**
	 * ID for when serializing this object.
	 */
	private static final long serialVersionUID = -7564528422858912568L;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final AbstractResourceRef getAssociatedResourceRef() {
		// May be null when no resource was attached, for example when the resource id could not be
		// resolved or did not exist.
		return associatedResourceRef;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setAssociatedResourceRef(AbstractResourceRef associatedResourceRef) {
		this.associatedResourceRef = associatedResourceRef;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final AbstractEntityRef getAssociatedEntityRef() {
		// May be null when no entity was attached; it is set independently of the resource
		// reference.
		return associatedEntityRef;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setAssociatedEntityRef(AbstractEntityRef associatedEntityRef) {
		this.associatedEntityRef = associatedEntityRef;
	}

	/**
	 * The optional resource that this observation is associated with.
	 */
	protected AbstractResourceRef associatedResourceRef = null;
	
	/**
	 * The optional entity that this observation is associated with.
	 */
	protected AbstractEntityRef associatedEntityRef = null;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Integer getMessageRepresentation() {
		// Null means no message text was available. Equal values do not prove equal text, since
		// distinct strings can share a hash.
		return messageRepresentation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setMessageRepresentation(Integer messageRepresentation) {
		this.messageRepresentation = messageRepresentation;
	}

	/**
	 * Represents an value that uniquely identifies something 
	 * about the text message of this observation.
	 * 
	 * For example, this might be a hash value of the description message text,
	 * or the hash value of the first 100 letters of the text message, etc.
	 */
	private Integer messageRepresentation = null;
}
