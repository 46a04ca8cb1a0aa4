/*
 * Parses observation events from XML with Apache Commons Digester. The input is either a single
 * ObservationEvent root element, or an envelope element holding many ObservationEvent and
 * ObservationEventMarking elements, which becomes an ObservationEventsCollection. Each parse path
 * builds its Digester on first use, caches it in a field and clears it before every parse. Build
 * and parse failures are printed and give a null result; the typed wrappers report this and return
 * null. Both rule sets turn off external entity resolution and map the same event attributes,
 * message text and Metadata children.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEventMarking;

import java.io.Reader;
import java.io.StringReader;

import org.apache.commons.digester.Digester;

public class ObservationEventConstructorFromXml {
	/**
	 * Built by the first parseInputSingle call and reused; a Digester holds per-parse state, so
	 * one instance of this class serves one parse at a time.
	 */
	private Digester savedDigesterSingle = null;
	/**
	 * Built by the first parseInputMultiple call using that call's envelope tag. Later calls reuse
	 * it, so the first tag stays the root pattern: built for "Events", a later call passing
	 * "Batch" still matches only "Events".
	 */
	private Digester savedDigesterMultiple = null;

	//*****************************************************************************************************************
	// Parse input from a given reader
	//*****************************************************************************************************************
	public Object parseInputSingle(Reader _reader) {
		Object result = null;
		try {
			if (savedDigesterSingle == null) {
				savedDigesterSingle = buildDigester();
			}

			// The builders catch their own errors and return null. Throwing here sends that case
			// to the catch below, and the field stays null, so the next call tries to build again.
			if (savedDigesterSingle == null) {
				throw new Exception("Failed to create XML digester");
			}

			// Resets the object stack and root left over from any earlier parse before reusing the
			// Digester.
			savedDigesterSingle.clear();
			result = savedDigesterSingle.parse(_reader);
		}
		catch (Exception e) {
			// Any failure, including malformed XML or a reader I/O error, ends up here and leaves
			// the result null.
			System.err.println("Failed to digest input: " + e);
		}

		return result;
	}
	
	//*****************************************************************************************************************
	// Parse input from a given reader, having multiple observation events enclosed into an envelope
	//*****************************************************************************************************************	
	public Object parseInputMultiple(Reader _reader, String envelopeTag) {
		Object result = null;
		try {
			if (savedDigesterMultiple == null) {
				savedDigesterMultiple = buildDigesterForCollection(envelopeTag);
			}

			if (savedDigesterMultiple == null) {
				throw new Exception("Failed to create XML digester");
			}

			savedDigesterMultiple.clear();
			result = savedDigesterMultiple.parse(_reader);
		}
		catch (Exception e) {
			System.err.println("Failed to digest input: " + e);
		}

		return result;
	}	
	
	//*****************************************************************************************************************
	public IObservationEvent getObservationEventFromString(String xmlString) {
		StringReader sr = new StringReader(xmlString);
		Object obj = parseInputSingle(sr);
		// Null means building or parsing failed, or no rule created a root object.
		if(obj == null)
		{
			System.err.println("Failed to obtain observation event from string: " + xmlString);
			return null;
		}
		IObservationEvent event = (IObservationEvent)obj;
		return event;
	}
	
	//*****************************************************************************************************************
	public ObservationEventsCollection getObservationsEventsCollectionFromReader(Reader _reader, String _envelopeTag) {
		// The envelope tag only takes effect if this is the first multiple-parse call on this
		// instance.
		Object obj = parseInputMultiple(_reader, _envelopeTag);
		if(obj == null)
		{
			System.err.println("Failed to obtain observation collection");
			return null;
		}
		ObservationEventsCollection collection = (ObservationEventsCollection)obj;
		return collection;
	}	

	//*****************************************************************************************************************
	protected Digester buildDigesterForCollection(String envelopeTag) throws Exception {
		Digester res = null;

		try {
			res = new Digester();
			// Uses the loader of the impl classes so that Digester can instantiate
			// ObservationEvent, ObservationEventMarking and the parameter class by class.
			ClassLoader asClassLoader = ObservationEvent.class.getClassLoader();
			res.setClassLoader(asClassLoader);
			res.setValidating(false);
			// Do not resolve external entities
			res.setFeature("http://xml.org/sax/features/external-general-entities", false);
			res.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			String rootNode = envelopeTag;
			// The collection is the root object that parse returns; each event and marking element
			// directly under the envelope is handed to it when that element ends.
			res.addObjectCreate(rootNode, ObservationEventsCollection.class);

			events: {
				String eventPath = rootNode + "/" + IObservationEvent.XMLELEMENT_OBSERVATION_EVENT;
				res.addObjectCreate(eventPath, ObservationEvent.class);
				// SetNext fires at the element's end, so an event is added to the collection only
				// after its attributes, message text and metadata are applied.
				res.addSetNext(eventPath, "addEvent");

				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_UNIQUEID, "uniqueId");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_FILINGOBSERVERID, "filingObserverId");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_CLASSIFICATION, "classification");
				
				// Timestamps go to the String-taking setters because the attribute value arrives
				// as text.
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_FIRINGTIME, "firingTimestampString");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_TYPEID, "typeId");

				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_FILINGTIME, "filingTimestampString");
				// The associatedUserId attribute feeds the associatedUserName property.
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_USERID, "associatedUserName");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_RECORDINGTAG, "associatedRecordingTag");

				// Extract the message text
				String messageTextPath = eventPath + "/" + IObservationEvent.XMLELEMENT_MESSAGE_TEXT;
				// The body text of the MessageText child becomes the event's message text.
				res.addBeanPropertySetter(messageTextPath, "messageText");

				// Extract the metadata
				String metadataPath = eventPath + "/" + IObservationEvent.XMLELEMENT_METADATA;
				// Each Metadata element becomes its own parameter object. Its name attribute sets
				// parameterName and its body text sets parameterValue, so values parsed here are
				// always Strings. The object is then added to the event with addParameter. The text
				// is passed to setParameterValue as it is: BeanUtils cannot convert it to Serializable.
				res.addObjectCreate(metadataPath, ObservationEventNamedParameter.class);
				res.addSetNext(metadataPath, "addParameter");
				res.addSetProperties(metadataPath, "name", "parameterName");
				res.addCallMethod(metadataPath, "setParameterValue", 0);
			}
			
			markings: { // OBSERVATION EVENT MARKING STUFF
				String xmlElement = IObservationEventMarking.XMLELEMENT_OBSERVATION_EVENT_MARKING;
				String markingPath = rootNode + "/" + xmlElement;
				res.addObjectCreate(markingPath, ObservationEventMarking.class);
				// Markings go into the collection's separate marking list; they are tied to an
				// event only through the eventId attribute value.
				res.addSetNext(markingPath, "addMarking");
				// Extract marking properties
				// One rule for all three: a rule also sets every attribute it does not map under
				// the attribute's own name, which would push markingType into the enum setter.
				res.addSetProperties(markingPath,
						new String[] { IObservationEventMarking.XMLATTRIBUTE_EVENTID, IObservationEventMarking.XMLATTRIBUTE_MARKINGTIMESTAMP, IObservationEventMarking.XMLATTRIBUTE_MARKINGTYPE },
						new String[] { "observationEventUniqueIdentifier", "markingTimestamp", "markingTypeInt" });
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
			// A failed build returns null, which the parse methods turn into an exception and a
			// null result.
			res = null;
		}

		return res;
	}

	//*****************************************************************************************************************
	protected Digester buildDigester() throws Exception {
		Digester res = null;
		
		try {
			res = new Digester();
			ClassLoader asClassLoader = ObservationEvent.class.getClassLoader();
			res.setClassLoader(asClassLoader);
			res.setValidating(false);
			// Do not resolve external entities
			res.setFeature("http://xml.org/sax/features/external-general-entities", false);
			res.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// The root must be a bare ObservationEvent element with no envelope. No SetNext is
			// needed because the event itself is the object parse returns.
			String rootNode = ObservationEvent.XMLELEMENT_OBSERVATION_EVENT;
			res.addObjectCreate(rootNode, ObservationEvent.class);

			events: {
				
				// Child paths are the same as in the collection rules, just without the envelope
				// prefix.
				String eventPath = rootNode;
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_UNIQUEID, "uniqueId");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_FILINGOBSERVERID, "filingObserverId");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_CLASSIFICATION, "classification");

				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_FIRINGTIME, "firingTimestampString");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_TYPEID, "typeId");

				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_FILINGTIME, "filingTimestampString");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_USERID, "associatedUserName");
				res.addSetProperties(eventPath, IObservationEvent.XMLATTRIBUTE_RECORDINGTAG, "associatedRecordingTag");

				// Extract the message text
				String messageTextPath = eventPath + "/" + IObservationEvent.XMLELEMENT_MESSAGE_TEXT;
				res.addBeanPropertySetter(messageTextPath, "messageText");

				// Extract the metadata
				String metadataPath = eventPath + "/" + IObservationEvent.XMLELEMENT_METADATA;
				// Same Metadata handling as the envelope rules, so parameter values parsed here
				// are Strings too.
				res.addObjectCreate(metadataPath, ObservationEventNamedParameter.class);
				res.addSetNext(metadataPath, "addParameter");
				res.addSetProperties(metadataPath, "name", "parameterName");
				res.addCallMethod(metadataPath, "setParameterValue", 0);
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
			res = null;
		}

		return res;
	}

}
