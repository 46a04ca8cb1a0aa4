/*
 * Defines a marking attached to an observation event, which refers to the event by its unique id
 * and carries a marking type from CentralObservationConstants and a timestamp. The three XML
 * attribute names are those the envelope parser in ObservationEventConstructorFromXml maps onto
 * the implementation's observationEventUniqueIdentifier, markingTimestamp and markingTypeInt
 * properties. Parsed markings therefore get their type through the int form, not through
 * setMarkingType.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;

public interface IObservationEventMarking {
	static final String XMLELEMENT_OBSERVATION_EVENT_MARKING = "ObservationEventMarking";
	/**
	 * Mapped to markingTypeInt by the parser. Mapping it under its own name would pass the
	 * attribute text to setMarkingType, which takes the enum.
	 */
	static final String XMLATTRIBUTE_MARKINGTYPE = "markingType";
	static final String XMLATTRIBUTE_MARKINGTIMESTAMP = "timeStamp";
	static final String XMLATTRIBUTE_EVENTID = "eventId";
	//*****************************************************************************************************************
	int getMarkingTypeInt();
	//*****************************************************************************************************************
	long getMarkingTimestamp();
	//*****************************************************************************************************************
	Long getObservationEventUniqueIdentifier();
	//*****************************************************************************************************************
	String convertToXml();
	//*****************************************************************************************************************
	boolean isMarkingType(CentralObservationConstants.ObservationMarkingType toCompare);
	//*****************************************************************************************************************
	CentralObservationConstants.ObservationMarkingType getMarkingType();
	//*****************************************************************************************************************
	void setMarkingType(CentralObservationConstants.ObservationMarkingType markingType);
	//*****************************************************************************************************************
	boolean isRatingMarkingType();
}
