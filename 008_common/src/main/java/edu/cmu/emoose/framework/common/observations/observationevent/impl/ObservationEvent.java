package edu.cmu.emoose.framework.common.observations.observationevent.impl;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationMechanismObjectsFactory;
import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.namedobjects.NamedParameter;
import edu.cmu.emoose.framework.common.utils.xml.EncodingUtils;
import edu.cmu.emoose.framework.common.utils.xml.XMLWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds information about a single observation.
 */
public class ObservationEvent implements IObservationEvent
{

	/**
	 * Generated serial. 
	 */
	private static final long serialVersionUID = 7801753164743935461L;
	
	/**
	 * Informs what type of data this object holds. See the list of possible values 
	 * in the definition of ObservationEventClassification.
	 */
	protected ObservationEventClassification classification = null;
	

	/**
	 * Additional event metadata. Optional element.
	 */
	protected List<ObservationEventNamedParameter> lstParameters = null;
	
	/**
	 * Stays -1 until setUniqueId is called; generateNewUniqueId does not assign it to an instance.
	 */
	protected long uniqueId = -1;
	
	/**
	 * Boxed so that an event with no session can hold null; copyIntoNewInstance passes the
	 * reference on as it is.
	 */
	protected Long sessionId = null;
	
	/**
	 * Timestamp for when we sent the alert. 
	 */
	protected long firingTimestamp = 0;
	
	/**
	 * Timestamp for when the Central server attached to the alert. When=On the 
	 * central server. 
	 */
	protected long filingTimestamp = 0;
	
	/**
	 * Last time of activity of observation listener. 
	 */
	protected long lastActivityTimestamp = 0;
	
	/**
	 * Id of the observer system that generated the event. 
	 */
	protected String filingObserverId = null;

	/**
	 * Event type identifier. Various code on server and client
	 * may treat different event types differently.
	 */
	protected String typeId = null;
	
	/**
	 * The main body of the event. 
	 */
	protected String messageText = null;
	
	/**
	 * The name of the user we have associated with this activity.
	 * Optional.
	 */
	protected String associatedUserName = null;
	
	/**
	 * The name of the recording under which this alert will be collected. 
	 */
	protected String associatedRecordingTag = null;

	
	/**
	 * Constructor.
	 */
	public ObservationEvent()
	{
		;
	}

	
	/**
	 * Constructor that sets the classification.
	 */
	public ObservationEvent(ObservationEventClassification classification)
	{
		this.classification = classification;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void adjustFiringTimestamp(long value)
	{
		// Only a timestamp already set above zero is shifted, so an event whose firing time was
		// never set stays at 0 instead of turning into an offset.
		if(firingTimestamp > 0)  
			this.firingTimestamp += value;
	}

	/**
	 * {@inheritDoc}
	 */
	public void copyIntoNewInstance(IObservationEvent otherInst)
	{
		IObservationEvent target = otherInst;
		
		// Copies every scalar field onto the target; parameters are then added through
		// setParameter, so values the target already has under the same names are replaced, while
		// other target parameters stay.
		target.setAssociatedRecordingTag(this.associatedRecordingTag);
		target.setAssociatedUserName(this.associatedUserName);
		target.setClassification(this.classification);
		target.setFilingObserverId(this.filingObserverId);
		target.setFiringTimestamp(this.firingTimestamp);
		target.setMessageText(this.messageText);
		target.setTypeId(this.typeId);
		target.setUniqueId(this.uniqueId);
		target.setSessionId(this.sessionId);
		target.setLastActivityTimestamp(this.lastActivityTimestamp);
		target.setFilingTimestamp(this.filingTimestamp);
		target.setFiringTimestamp(this.firingTimestamp);
		// parameters-related block
		{
			if(this.lstParameters != null)
			{
				for(Object oPar:lstParameters)
				{
					ObservationEventNamedParameter opar = (ObservationEventNamedParameter)oPar;
					// setParameter ignores null names, so a parameter with a null name in this
					// list is not copied.
					target.setParameter(opar.getParameterName(), opar.getParameterValue());
				}
			}	
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void decodeFromXMLStrings()
	{
		// Each field is decoded in place; null handling is left to
		// EncodingUtils.fullyDecodeString.
		this.typeId = EncodingUtils.fullyDecodeString(typeId);
		this.filingObserverId = EncodingUtils.fullyDecodeString(this.filingObserverId);
		this.associatedRecordingTag = EncodingUtils.fullyDecodeString(this.associatedRecordingTag);
		this.associatedUserName = EncodingUtils.fullyDecodeString(this.associatedUserName);
		this.messageText = EncodingUtils.fullyDecodeString(this.messageText);

		// parameters-related block
		if(this.lstParameters == null) return;
		Iterator i = lstParameters.iterator();
		while(i.hasNext())
		{
			ObservationEventNamedParameter namedParam = (ObservationEventNamedParameter) i.next();
			namedParam.setParameterName(EncodingUtils.fullyDecodeString(namedParam.getParameterName()));
			Object paramValue = namedParam.getParameterValue();
			// change only values that are strings
			if(paramValue instanceof String)
			{
				String newValue = EncodingUtils.fullyDecodeString((String)paramValue);
				namedParam.setParameterValue(newValue);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void processViaStringsPool()
	{
		EMooseClientStringsPool pool = EMooseClientStringsPool.getInstance();
		// The second argument picks a separate pool slot per field: 0 type, 1 observer, 2 tag, 3
		// user, 4 text, 5 parameter names. Keep these numbers stable when adding fields.
		this.typeId = pool.processInPool(this.typeId, 0);
		this.filingObserverId = pool.processInPool(this.filingObserverId, 1);
		this.associatedRecordingTag = pool.processInPool(this.associatedRecordingTag, 2);
		this.associatedUserName = pool.processInPool(this.associatedUserName, 3);
		this.messageText = pool.processInPool(this.messageText, 4);

		// parameters-related block
		if(this.lstParameters == null) return;
		Iterator i = lstParameters.iterator();
		while(i.hasNext())
		{
			ObservationEventNamedParameter namedParam = (ObservationEventNamedParameter) i.next();
			String paramName = namedParam.getParameterName();
			// parameter names are pooled as well
			String newValue = pool.processInPool(paramName, 5);
			namedParam.setParameterName(newValue);
		}
	}
	
	
	/**
	 * Get the name of the recording session associated with this alert.
	 * 
	 * <p>This field might be null if the recording is unknown.
	 */
	public String getAssociatedRecordingTag()
	{
		return associatedRecordingTag;
	}

	/**
	 * Update the name of the recording session associated with this alert.
	 */
	public void setAssociatedRecordingTag(String associatedRecordingTag)
	{
		this.associatedRecordingTag = associatedRecordingTag;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFilingObserverId()
	{
		return filingObserverId;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFilingObserverId(String filingObserverId)
	{
		this.filingObserverId = filingObserverId;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getFilingTimestamp()
	{
		return filingTimestamp;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFilingTimestamp(long filingTimestamp)
	{
		this.filingTimestamp = filingTimestamp;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setFilingTimestampString(String stringValue) {
		// Long.decode accepts hex ("0x1F" gives 31) and octal ("017" gives 15) forms as well as
		// decimal; a null or malformed string throws.
		setFilingTimestamp(Long.decode(stringValue));
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFiringTimestampString(String stringValue) {
		setFiringTimestamp(Long.decode(stringValue));
	}

	/**
	 * {@inheritDoc}
	 */
	public long getFiringTimestamp()
	{
		return firingTimestamp;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFiringTimestamp(long firingTimestamp)
	{
		this.firingTimestamp = firingTimestamp;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getMessageText()
	{
		return messageText;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMessageText(String messageText)
	{
		this.messageText = messageText;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTypeId()
	{
		return typeId;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	/**
	 * Serial counter used by generateNewUniqueId.
	 */
	static long idGenerator = 1000;

	/**
	 * Get generated unique id.
	 */
	public long getUniqueId()
	{
		return uniqueId;
	}

	/**
	 * Set generated unique id.
	 */
	public void setUniqueId(long uniqueId)
	{
		this.uniqueId = uniqueId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public List<ObservationEventNamedParameter> getParametersList()
	{
		// Creating the list lazily means callers always get a live list they can add to, never
		// null.
		if(this.lstParameters == null)
			this.lstParameters = new ArrayList<ObservationEventNamedParameter>(1);
		return this.lstParameters;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void addParameter(ObservationEventNamedParameter param)
	{
		
		try
		{
			if(this.lstParameters == null)
				this.lstParameters = new ArrayList<ObservationEventNamedParameter>();
			// This exception is caught below, so a null name is only printed as a stack trace and
			// the parameter is dropped without notice.
			if(param.getParameterName() == null)
				throw new RuntimeException("Null parameter name given");
			// Replacing any existing entry, whatever its value, keeps names unique.
			removeParameter(param.getParameterName());
			
			this.lstParameters.add(param);
		}
		catch(Exception ex)
		{ ex.printStackTrace(); }
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void removeParameter(String name) {
		if(lstParameters == null) return;
		
		Iterator iter = lstParameters.iterator();
		Object objectToRemove = null;
		
		while (iter.hasNext()) {
			ObservationEventNamedParameter current = (ObservationEventNamedParameter) iter.next();
			// Throws NullPointerException if a stored parameter has a null name.
			if(current.getParameterName().equals(name)) {
				objectToRemove = current;
				break;
			}
		}
		
		if(objectToRemove != null) {
			lstParameters.remove(objectToRemove);
		}		
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParameter(String name, Serializable data)
	{
		if(name == null) return;
		this.addParameter(ObservationEventNamedParameter.create(name,data));
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIntParameter(String name, Integer data)
	{
		if(name == null) return;
		this.addParameter(ObservationEventNamedParameter.create(name,data));
	}

	/**
	 * {@inheritDoc}
	 */
	public Serializable getParameters(String name)
	{
		if(this.lstParameters == null) return null;
		Iterator i = lstParameters.iterator();
		while(i.hasNext())
		{
			ObservationEventNamedParameter item = (ObservationEventNamedParameter)i.next();
			String _name = item.getParameterName();
			// A null name ends the search early, so parameters after it can never be found.
			if(_name == null)
			{
				System.err.println("INVALID PARAMETER NAME: NULL");
				return null;
			}
			if(_name.equals(name))
				return item.getParameterValue();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasParameter(String name)
	{
		Serializable param = getParameters(name);
		// A parameter stored with a null value counts as absent.
		if(param != null) return true;
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String toString()
	{
		return new StringBuilder("Event").append(this.getUniqueId())
				.append(".").append(this.getTypeId()).append(": ")
				.append(this.getMessageText()).toString(); 
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getDebugString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Event#");
		sb.append(this.getUniqueId());
		// An unset timestamp of 0 prints as the epoch date.
		sb.append(" fired:"); sb.append(new Date(this.firingTimestamp));
		sb.append(" filed:"); sb.append(new Date(this.filingTimestamp));
		sb.append(" type:"); sb.append(this.getTypeId());
		sb.append(" ");
		// The message text is printed only when at least one parameter exists.
		if(this.lstParameters != null && this.lstParameters.size() > 0)
		{
			sb.append(" metadata:");
			for(Iterator iParams = this.lstParameters.iterator();iParams.hasNext();)
			{
				ObservationEventNamedParameter param = (ObservationEventNamedParameter)iParams.next();
				sb.append(param.getParameterName());
				sb.append("=");
				sb.append(param.getParameterValue());
			}
			sb.append(" text:");
			sb.append(this.getMessageText());
		}
		return sb.toString();
	}

		
	/**
	 * Marshals data to XML representation.
	 * @return the complete xml String that represents the Event. 
	 */
	public String convertToXml()
	{
		XMLWriter xmlWriter = XMLWriter.create();
		xmlWriter.setEncodeforHttp(this.isEncodeForHttp());
		xmlWriter.beginTransaction();
		xmlWriter.beginOpenElement("ObservationEvent");
		xmlWriter.attribute("uniqueId", this.getUniqueId());
		// getClass().toString() gives "class " followed by the full name, so subclasses are
		// recorded under their own name.
		xmlWriter.attribute("className", this.getClass().toString());
		// Throws NullPointerException if no classification was set; the default constructor leaves
		// it null.
		xmlWriter.attribute("classification", classification.ordinal());
		xmlWriter.attribute("typeId", this.getTypeId());
		xmlWriter.attribute("firingTime", this.getFiringTimestamp());
		xmlWriter.attribute("filingTime", this.getFilingTimestamp());
		xmlWriter.attribute("filingObserverId", this.getFilingObserverId());
		xmlWriter.attribute("associatedUserId", this.getAssociatedUserName());
		xmlWriter.attribute("associatedRecordingTag", this.getAssociatedRecordingTag());
		xmlWriter.finishOpenElement();
		// Message text block
		{
			xmlWriter.openElement("MessageText");
			xmlWriter.insertStandaloneContents(this.getMessageText());
			xmlWriter.closeElement("MessageText");
		}
		
		// Parameters block
		if(this.lstParameters != null && this.lstParameters.size() > 0)
		{
			for(Iterator iParams = this.lstParameters.iterator();iParams.hasNext();)
			{
				ObservationEventNamedParameter param = (ObservationEventNamedParameter)iParams.next();
				xmlWriter.beginOpenElement("Metadata");
				// The name goes through stringAttribute, while the top-level attributes use the
				// overloaded attribute method.
				xmlWriter.stringAttribute("name", param.getParameterName());
				xmlWriter.finishOpenElement();
				xmlWriter.insertStandaloneContents(param.getParameterValue());
				xmlWriter.closeElement("Metadata");
			}
		}

		xmlWriter.closeElement("ObservationEvent");
		xmlWriter.endTransaction();

		String finalPacket = xmlWriter.getBufferContents();
		return finalPacket;
	}
	
	/**
	 * Tells whether this alert should convert non-schema-safe lexemes (e.g &lt; and &gt;, or other
	 * relevant escape sequences) into quoted form. The quoted form is harder to read,
	 * but does not interfere with data transmitted along the way. 
	 * @return true if quoted transmission is being done
	 */
	private boolean isEncodeForHttp() {
		return true;
	}

	private static java.util.Date generatorStartupTime = null;

	/**
	 * Builds a new id from the generator's startup time and an increasing serial. 
	 */
	public static long generateNewUniqueId()
	{
		// Lazy initialization without locking, so two threads may each store a different startup
		// time.
		if(generatorStartupTime == null)
		generatorStartupTime = new Date();
		long startTime = generatorStartupTime.getTime();
		long serial = (idGenerator++);
		// The serial fills the low four decimal digits. With a startup time of 1000 ms, serial
		// 1000 gives 10001000. After 9000 calls the serial reaches 10000 and spills into the time
		// part, so ids can collide with those of a generator started 1 ms later.
		long newId = startTime * 10000L + serial;
		return newId;
	}

	
	/**
	 * Get the user associated with this event.
	 */
	public String getAssociatedUserName()
	{
		return associatedUserName;
	}

	/**
	 * Set the user associated with this event
	 */
	public void setAssociatedUserName(String associatedUserName)
	{
		this.associatedUserName = associatedUserName;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getClassification()
	{
		// Returns the enum ordinal, so reordering ObservationEventClassification changes the
		// stored numbers. Throws NullPointerException when the classification is unset.
		return classification.ordinal();
	}

	/**
	 * {@inheritDoc}
	 */
	public ObservationEventClassification getClassificationAsInt()
	{
		return ObservationMechanismObjectsFactory.getClassificationFromInt(this.getClassification());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setClassification(ObservationEventClassification classification)
	{
		this.classification = classification;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setClassification(int classificationInt)
	{
		this.classification = 
			ObservationMechanismObjectsFactory.getClassificationFromInt(classificationInt);
	}

	/**
	 * {@inheritDoc}
	 */
	public long getLastActivityTimestamp() 
	{
		return this.lastActivityTimestamp;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLastActivityTimestamp(long stamp) {
		this.lastActivityTimestamp = stamp;		
	}

	/**
	 * <b>For debugging purposes ONLY</b>. Obtains a rough size estimate of this
	 * object instance by summing the lengths of its strings, including parameter
	 * names and string parameter values.
	 */
	public int debugObtainSizeEstimate() {

		int size = 0;
		size += lengthIfNotNull(this.associatedRecordingTag);
		size += lengthIfNotNull(this.associatedUserName);
		size += lengthIfNotNull(this.filingObserverId);
		size += lengthIfNotNull(this.messageText);
		size += lengthIfNotNull(this.typeId);
		
		if(this.lstParameters != null)
		{
			for(NamedParameter p : lstParameters)
			{
				size += lengthIfNotNull(p.getParameterName());
				Object value = p.getParameterValue(); 
				if(value instanceof String) size+=lengthIfNotNull((String)value);
			}
		}
		
		return size;
	}

	/**
	 * Gets length of string if it is not null, else returns 0. 
	 * @param s Said string to test.
	 */
	private static final int lengthIfNotNull(String s) {
		if(s == null) return 0;
		return s.length();
	}

	/**
	 * Performs internal cleanup in underlying objects, removes unneeded reserved space.
	 */
	public void pack() {
		if(lstParameters != null)
		{
			// The cast assumes the list is an ArrayList. Lists created here are, but one supplied
			// through a subclass might not be.
			ArrayList al = (ArrayList)lstParameters;
			al.trimToSize();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getStringParameter(String parameterName)
	{
		Object o = getParameters(parameterName);
		// A value of any type other than String is treated as a caller error, not as missing.
		if(o == null) return null;
		else if(o instanceof String) return (String)o;
		else
			throw new RuntimeException("Bad type for parameter "+parameterName
					+", expected string, got: "+o.getClass());
		
	}

	/**
	 * {@inheritDoc}
	 */
	public final Integer getIntegerParameter(String parameterName)
	{
		Object o = getParameters(parameterName);
		if(o == null) return null;
		else if(o instanceof Integer) return (Integer)o;
		else
			throw new RuntimeException("Bad type, expected Integer, got: "+o.getClass());
		
	}

	/**
	 * {@inheritDoc}
	 */
	public void clearParameters()
	{
		if(this.lstParameters == null) return;
		this.lstParameters.clear();
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Long getSessionId() {
		return sessionId;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;		
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSessionId(String sessionIdString)
	{
		// parseLong returns a primitive that is boxed here, so l is never null and bad input
		// throws NumberFormatException from parseLong instead of the message below.
		Long l = Long.parseLong(sessionIdString);
		if(l!=null) this.sessionId = l;
		else throw new RuntimeException("Could not turn "+sessionIdString+" into session id");
	}

	
	
}
