/*
 * Declares the common observation contract: text, timestamp, type, window, resource and entity ids
 * (current and prior to aliasing), and a link to the observation event that supplies the unique
 * identifier. It extends raw Comparable, so implementations define the order that sorting and the
 * factory comparators use.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;

import java.util.Date;

public interface IObservation extends Comparable {

	public String getObservationText();
	
	public void setObservationText(String text);
	
	public Date getTimestamp();
	
	public void setTimestamp(Date timestamp);
	
	public void setEntityId(String entityId);
	
	public String getTypeId();

	public void setTypeId(String typeId);
	
	public boolean isEditingObservation();

	public boolean isAssociatedWithEntity();

	public boolean hasResource();

	public boolean hasEntity();

	public String getResourceId();

	public String getEntityId();

	public void setResourceId(String resourceId);

	public boolean hasAttachedSoundRecording();
	
	public boolean hasAttachedSelectionText();
	
	public String getEntityIdPriorToAliasing();

	public void setEntityIdPriorToAliasing(String entityIDPriorToAliasing);
	
	public String getResourceIdPriorToAliasing();
	
	public void setResourceIdPriorToAliasing(String resourceIDPriorToAliasing);
	
	public boolean hasSelection();

	/**
	 * In ObservationImpl this returns null when no event is attached, whereas getUniqueIdentifier
	 * reads the event directly and needs one.
	 */
	public Long getAssociatedObservationEventIdentifier();
	
	public IObservationEvent getAssociatedObservationEvent();
	
	public void setAssociatedObservationEvent(IObservationEvent associatedObservationEvent);
	
	public Long getUniqueIdentifier();
	
	public void setWindowId (String windowId);
	
	public String getWindowId();
	
}
