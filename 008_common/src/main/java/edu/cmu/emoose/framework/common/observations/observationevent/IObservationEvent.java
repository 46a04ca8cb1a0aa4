/*
 * Defines an observation event: a serializable record with a unique id, a type id, firing and
 * filing timestamps, a filing observer id, a user name, a recording tag, message text, a
 * classification, a session id and a list of named parameters. The XML name constants are the
 * element and attribute names that ObservationEventConstructorFromXml matches when it parses
 * events. Each matched value is passed to the setter for its mapped property. Parsed attribute
 * values are text, so the two timestamps also have String setters, and the parser calls those.
 * ObservationMechanismObjectsFactory creates events through the implementation class and assigns
 * their unique ids.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

import java.io.Serializable;
import java.util.List;

public interface IObservationEvent extends Serializable {
	static final String XMLELEMENT_OBSERVATION_EVENT = "ObservationEvent";
	static final String XMLELEMENT_MESSAGE_TEXT = "MessageText";
	static final String XMLELEMENT_METADATA = "Metadata";
	static final String XMLATTRIBUTE_UNIQUEID = "uniqueId";
	static final String XMLATTRIBUTE_TYPEID = "typeId";
	static final String XMLATTRIBUTE_FIRINGTIME = "firingTime";
	static final String XMLATTRIBUTE_FILINGTIME = "filingTime";
	static final String XMLATTRIBUTE_FILINGOBSERVERID = "filingObserverId";
	/**
	 * The parser maps this attribute onto setAssociatedUserName, so the value carried under this
	 * name ends up as the associated user name.
	 */
	static final String XMLATTRIBUTE_USERID = "associatedUserId";
	static final String XMLATTRIBUTE_RECORDINGTAG = "associatedRecordingTag";
	static final String XMLATTRIBUTE_CLASSNAME = "className";
	/**
	 * getClassification returns this value as an int;
	 * ObservationMechanismObjectsFactory.getClassificationFromInt turns it back into the enum by
	 * matching the constant's ordinal.
	 */
	static final String XMLATTRIBUTE_CLASSIFICATION = "classification";
	
	/**
	 * Ordinals are ORIGINAL 0, UPDATE 1 and RETRACTION 2, and getClassificationFromInt decodes
	 * stored ints by ordinal. Reordering or inserting constants would change what an already
	 * stored int means, for example 2 would no longer be RETRACTION.
	 */
	public static enum ObservationEventClassification
	{
		 ORIGINAL, UPDATE, RETRACTION;
	}	
	//*****************************************************************************************************************
	// UTILITY METHODS
	//*****************************************************************************************************************
	void adjustFiringTimestamp(long changeMillisec);
	//*****************************************************************************************************************
	void copyIntoNewInstance(IObservationEvent _dest);
	//*****************************************************************************************************************
	void decodeFromXMLStrings();
	//*****************************************************************************************************************
	void processViaStringsPool();
	//*****************************************************************************************************************
	// GETTERS AND SETTERS
	//*****************************************************************************************************************	
	String getAssociatedRecordingTag();
	void setAssociatedRecordingTag(String associatedRecordingTag);
	//*****************************************************************************************************************
	String getFilingObserverId();
	void setFilingObserverId(String filingObserverId);	
	//*****************************************************************************************************************
	long getFilingTimestamp();
	void setFilingTimestamp(long filingTimestamp);

	/**
	 * The XML parser sends the filingTime attribute text here rather than to the long setter.
	 */
	void setFilingTimestampString(String timestampString);
	/**
	 * The XML parser sends the firingTime attribute text here rather than to the long setter.
	 */
	void setFiringTimestampString(String timestampString);
	
	//*****************************************************************************************************************
	long getFiringTimestamp();
	void setFiringTimestamp(long firingTimestamp);	
	//*****************************************************************************************************************
	String getMessageText();
	void setMessageText(String messageText);
	//*****************************************************************************************************************
	String getTypeId();
	void setTypeId(String typeId);
	//*****************************************************************************************************************
	long getUniqueId();
	void setUniqueId(long uniqueId);
	//*****************************************************************************************************************
	// STUFF DEALING WITH PARAMETERS
	//*****************************************************************************************************************
	List<ObservationEventNamedParameter> getParametersList();
	/**
	 * The parser calls this once for each Metadata child element, in document order.
	 */
	void addParameter(ObservationEventNamedParameter obsParam);
	void removeParameter(String paramName);
	void setParameter(String name, Serializable value);
	void setIntParameter(String pathStr, Integer val);		
	/**
	 * Parameters that come from parsed XML hold String values, so a numeric parameter may come
	 * back as text rather than as an Integer.
	 */
	Serializable getParameters(String name);		
	boolean hasParameter(String paramName);	
	//*****************************************************************************************************************
	//*****************************************************************************************************************
	// Well known for the embedded implementation
	//*****************************************************************************************************************
	//*****************************************************************************************************************
	@Override
	String toString();
	String getDebugString();
	String convertToXml();
	//*****************************************************************************************************************
	String getAssociatedUserName();
	void setAssociatedUserName(String associatedUserName);
	//*****************************************************************************************************************
	int getClassification();
	void setClassification(ObservationEventClassification classification);
	void setClassification(int classification);
	//*****************************************************************************************************************	
	long getLastActivityTimestamp();
	void setLastActivityTimestamp(long lastActivityTimestamp);
	//*****************************************************************************************************************
	public int debugObtainSizeEstimate();
	public void pack();
	//*****************************************************************************************************************
	String getStringParameter(String string);
	Integer getIntegerParameter(String string);
	void clearParameters();
	//*****************************************************************************************************************
	Long getSessionId();
	void setSessionId(Long sessionId);
	void setSessionId(String sessionId);
	//*****************************************************************************************************************
	ObservationEventClassification getClassificationAsInt();
}
