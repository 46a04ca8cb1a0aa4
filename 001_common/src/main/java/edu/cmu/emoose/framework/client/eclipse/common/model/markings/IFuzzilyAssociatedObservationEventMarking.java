/*
 * Extends the event-marking contract with three settable properties: an associated resource
 * reference, an associated entity reference and an Integer message representation, each exposed as
 * a getter and setter pair.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.markings;

import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

public interface IFuzzilyAssociatedObservationEventMarking extends IObservationEventMarking {

	public AbstractResourceRef getAssociatedResourceRef();
	public void setAssociatedResourceRef(AbstractResourceRef ref);
	public AbstractEntityRef getAssociatedEntityRef();
	public void setAssociatedEntityRef(AbstractEntityRef ref);

	public Integer getMessageRepresentation();
	public void setMessageRepresentation(Integer messageRepHash);
}
