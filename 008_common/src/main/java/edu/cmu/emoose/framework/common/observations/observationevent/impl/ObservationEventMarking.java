package edu.cmu.emoose.framework.common.observations.observationevent.impl;

import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.utils.xml.XMLWriter;

/**
 * Simple light-weight class that marks some event. 
 */
public class ObservationEventMarking implements IObservationEventMarking
{
	/**
	 * Generated serial. 
	 */
	private static final long serialVersionUID = 1;

	/**
	 * Type of marking we have received.
	 */
	protected CentralObservationConstants.ObservationMarkingType markingType;

	/**
	 * Timestamp when marking was created. 
	 */
	protected long markingTimestamp;
	
	/**
	 * This is the event's unique id. 
	 */
	protected Long observationEventUniqueIdentifier;
	
	/**
	 * This is local marking's identifier. 
	 */
	protected Long observationMarkingUniqueIdentifier;
	
	/**
	 * Constructor.
	 */
	public ObservationEventMarking()
	{
		;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getMarkingTypeInt()
	{
		// Throws NullPointerException when no marking type has been set, because the constructor
		// leaves the field null.
		return markingType.ordinal();
	}

	/**
	 * Sets the marking type from its ordinal value.
	 */
	public void setMarkingTypeInt(int val)
	{
		// Takes an ordinal, so the mapping depends on the declaration order of
		// ObservationMarkingType.
		this.setMarkingType(CentralObservationConstants.getObservationMarkingTypeFromInt(val));
	}

	/**
	 * {@inheritDoc}
	 */
	public long getMarkingTimestamp() {
		return markingTimestamp;
	}

	/**
	 * Sets the timestamp when marking was created.
	 */
	public void setMarkingTimestamp(long markingTimestamp) {
		this.markingTimestamp = markingTimestamp;
	}

	/**
	 * {@inheritDoc}
	 */
	public Long getObservationEventUniqueIdentifier() {
		return observationEventUniqueIdentifier;
	}
	
	/**
	 * Sets the unique id of the marked event.
	 */
	public void setObservationEventUniqueIdentifier(Long observationEventUniqueIdentifier) {
		// Takes the getter's type, so that the XML reader sees one property and sets it.
		this.observationEventUniqueIdentifier = observationEventUniqueIdentifier;
	}

	/**
	 * {@inheritDoc}
	 */
	public String convertToXml() {
		XMLWriter xmlWriter = XMLWriter.create();
		xmlWriter.setEncodeforHttp(true);
		
		// Begin transaction;
		xmlWriter.beginTransaction();
		xmlWriter.beginOpenElement("ObservationEventMarking");
		xmlWriter.attribute("markingType", markingType.ordinal());
		xmlWriter.attribute("timeStamp", markingTimestamp);
		// observationMarkingUniqueIdentifier is not written, so only the event id travels with the
		// marking.
		xmlWriter.attribute("eventId", observationEventUniqueIdentifier);
		
		{
			// The marking has no child content; the element is opened and closed right away.
			xmlWriter.finishOpenElement();
			xmlWriter.closeElement("ObservationEventMarking");
		}
		// End transaction
		xmlWriter.endTransaction();
		String finalPacket = xmlWriter.getBufferContents();
		return finalPacket;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public CentralObservationConstants.ObservationMarkingType getMarkingType() {
		return markingType;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMarkingType(CentralObservationConstants.ObservationMarkingType type)
	{
		// Throws NullPointerException when no marking type has been set; a null argument just
		// returns false.
		return this.markingType.equals(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isRatingMarkingType()
	{
		// Switching on a null marking type throws NullPointerException.
		switch(this.markingType)
		{
			// Only the five RATE values count as ratings; any other type falls through to false.
			case RATE_1:
			case RATE_2:
			case RATE_3:
			case RATE_4:
			case RATE_5:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setMarkingType(CentralObservationConstants.ObservationMarkingType markingType) {
		this.markingType = markingType;
	}

	/**
	 * Static factory method that creates a marking of this class.
	 */
	public static IObservationEventMarking create() {
		return new ObservationEventMarking();
	}
}
