/*
 * Base observation holding text, timestamp, window, type, resource and entity ids, and the
 * observation event it is attached to. Identity and ordering come from that event: hashCode and
 * compareTo read its unique id, and compareTo orders by timestamp first, so both the event and the
 * timestamp must be set before an observation is sorted, hashed or compared. equals is defined
 * through compareTo, so the two stay consistent. The attachment queries look up named parameters
 * on the event.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;

import java.util.Date;

public class ObservationImpl implements IObservation {
	protected String	observationText;

	protected String	windowId;
	
	protected String			resourceId;
	protected String			entityId;
	protected String			entityIdPriorToAliasing;
	protected String			resourceIdPriorToAliasing;

	protected String			typeId;

	/**
	 * Package-private rather than protected; subclasses in this package, such as
	 * EclipseObjectiveObservationImpl, read it directly.
	 */
	IObservationEvent				associatedObservationEvent;
		
	/**
	 * The constructor never assigns this field, so it stays null until setTimestamp is called.
	 */
	protected Date	timestamp;
	
	/**
	 * Every field starts null; an event and a timestamp must be set before comparing or hashing.
	 */
	public ObservationImpl() {
		observationText	= null;
		windowId		= null;

		resourceId		= null;
		entityId		= null;
		entityIdPriorToAliasing = null;
		resourceIdPriorToAliasing = null;

		typeId			= null;

		associatedObservationEvent	= null;
	}
	
	public String getObservationText() {
		return (observationText);
	}

	public void setObservationText(String observationText) {
		this.observationText = observationText;
	}

	public Date getTimestamp() {
		return (timestamp);
	}
	
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	@Override
	public String toString() {
		// A null text or timestamp prints as the word null, giving for example "null (null )".
		StringBuffer	sb	= new StringBuffer();
		
		sb.append(observationText);
		sb.append(" (");
		sb.append(getTimestamp());
		sb.append(" )");
		
		return (sb.toString());
	}

	/**
	 * The base answer is false; EclipseObjectiveObservationImpl overrides it with a check on the
	 * type id.
	 */
	public boolean isEditingObservation() {
		return false;
	}
	
	public boolean isAssociatedWithEntity() {
		// Goes through getEntityId, so a subclass that overrides that getter changes this answer;
		// hasEntity reads the field itself.
		if (this.getEntityId() != null)
			return true;
		
		return false;
	}
	
	public boolean hasResource() {
		if (resourceId != null)
			return true;
		
		return false;
	}
	
	public boolean hasEntity() {
		if (entityId != null)
			return true;
		
		return false;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public String getEntityId() {
		return this.entityId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public int hashCode() {
		// Needs an attached event and returns 0 when the event reports no id. intValue keeps only
		// the low 32 bits, so equal observations share a hash, while ids that differ only above
		// bit 31 share one too.
		Long	eventId	= getUniqueIdentifier();
		
		if (eventId == null)
			return (0);
		
		return (eventId.intValue());
	}

	@Override
	public boolean equals(Object rhsObject) {
		// Two observations are equal exactly when both timestamp and unique id match; an argument
		// that is not an observation throws rather than returning false.
		int	comp	= compareTo(rhsObject);
		
		if (comp == 0)
			return (true);
		
		return (false);
	}

	/**
	 * Example: two observations with the same timestamp and ids 5 and 7 compare as negative, so id
	 * 5 sorts first. Requires non-null timestamps and identifiers on both sides.
	 */
	public int compareTo(Object o) {
		if (o == null)
			throw (new RuntimeException("Comparing to null observation..."));

		if (o instanceof IObservation) {
			IObservation rhs = (IObservation) o;

			int comp1 = this.getTimestamp().compareTo(rhs.getTimestamp());
			if (comp1 != 0)
				return comp1;

			int comp2 = this.getUniqueIdentifier().compareTo(rhs.getUniqueIdentifier());
			if (comp2 != 0)
				return comp2;

			return 0;
		} else
			throw (new RuntimeException("Comparing an observation for an RHS of type " + o.getClass()));
	}

	public String getEntityIdPriorToAliasing() {
		return this.entityIdPriorToAliasing;
	}

	public void setEntityIdPriorToAliasing(String entityIDPriorToAliasing) {
		this.entityIdPriorToAliasing = entityIDPriorToAliasing;
	}

	public String getResourceIdPriorToAliasing() {
		return this.resourceIdPriorToAliasing;
	}

	public void setResourceIdPriorToAliasing(String resourceIDPriorToAliasing) {
		this.resourceIdPriorToAliasing = resourceIDPriorToAliasing;
	}

	public Long getAssociatedObservationEventIdentifier() {
		// Null-safe form of getUniqueIdentifier: returns null when no event is attached.
		if (associatedObservationEvent == null)
			return null;
		
		return associatedObservationEvent.getUniqueId();
	}
	
	public IObservationEvent getAssociatedObservationEvent() {
		return associatedObservationEvent;
	}
	
	public void setAssociatedObservationEvent(IObservationEvent associatedObservationEvent) {
		this.associatedObservationEvent	= associatedObservationEvent;
	}
	
	public Long getUniqueIdentifier() {
		// Reads the event directly, so it requires an attached event.
		return (associatedObservationEvent.getUniqueId());
	}
	
	public boolean hasAttachedSoundRecording() {
		// Any non-null parameter value under this key counts as an attachment;
		// ObjectiveObservationImpl repeats this query and the two below.
		if (this.getAssociatedObservationEvent().getParameters("Attachment.SoundRecording.Id") != null)
			return true;
		
		return false;
	}

	public boolean hasAttachedSelectionText() {
		if (this.getAssociatedObservationEvent().getParameters("selection.text.contents") != null)
			return true;
		
		return false;
	}

	public boolean hasSelection() {
		if (this.getAssociatedObservationEvent().getParameters("selection.text.contents") != null)
			return true;

		return false;
	}

	public String getWindowId() {
		return this.windowId;
	}

	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}
}
