/*
 * Checks that an observation event and a rating marking survive a round trip through XML. Both are
 * written with convertToXml, wrapped in one root element and parsed by
 * ObservationEventConstructorFromXml into an ObservationEventsCollection, whose event and marking
 * are then compared field by field. Other tests cover the parser returning null on truncated input
 * and how the singleton type manager groups user-selectable types by category. The last two check
 * that encoded text decodes back after one or two rounds of encoding, and that the XML writer
 * refuses to close any element but the innermost open one.
 */
package edu.cmu.emoose.tests.headless;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants.ObservationMarkingType;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventConstructorFromXml;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventsCollection;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEventMarking;
import edu.cmu.emoose.framework.common.observations.types.IObservationCategoryRepresentation;
import edu.cmu.emoose.framework.common.observations.types.IObservationTypeRepresentation;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.xml.EncodingUtils;
import edu.cmu.emoose.framework.common.utils.xml.XMLWriter;
import edu.cmu.emoose.framework.common.utils.xml.XMLWriterException;

/** 008/009: observation events and markings written as XML and read back; the type registry. */
public class ObservationsXmlTest {

	@Test
	public void eventsAndMarkingsReadBackWithTheirFields() {
		ObservationEvent event = new ObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
		event.setUniqueId(1234567L);
		event.setTypeId("observer.subjective.todo.local.new");
		// The text holds '&', '<', '>', '+' and '%', which XML and HTTP encoding treat specially,
		// so comparing it after the round trip shows each was encoded and decoded back.
		event.setMessageText("call hasNext() before next() & <a+b> 100%");
		event.setFilingObserverId("observer one");
		event.setAssociatedRecordingTag("tag/1");
		event.setAssociatedUserName("user");
		event.setFiringTimestamp(1000L);
		event.setFilingTimestamp(2000L);
		// The parameter is set to null before its real value so the size check can show that the
		// second call replaced the null entry instead of adding a second one.
		event.setParameter("entity.enclosing.java.membername", null);
		event.setParameter("entity.enclosing.java.membername", "add(E)");
		assertEquals(1, event.getParametersList().size(), "a value set again replaces one that was null");
		// The marking points at the event through the same unique id, 1234567, and the read-back
		// check below compares that link.
		IObservationEventMarking marking = ObservationEventMarking.create();
		((ObservationEventMarking) marking).setMarkingType(ObservationMarkingType.RATE_3);
		((ObservationEventMarking) marking).setMarkingTimestamp(3000L);
		((ObservationEventMarking) marking).setObservationEventUniqueIdentifier(1234567L);

		// Both fragments sit inside one root element, whose name is also passed to the parser so
		// it knows which element encloses the observations.
		String xml = "<ExternalizedObservations>" + event.convertToXml() + marking.convertToXml() + "</ExternalizedObservations>";
		ObservationEventsCollection collection = new ObservationEventConstructorFromXml()
				.getObservationsEventsCollectionFromReader(new StringReader(xml), "ExternalizedObservations");

		assertNotNull(collection);
		assertEquals(1, collection.getEventsCollection().size());
		IObservationEvent read = collection.getEventsCollection().iterator().next();
		// The text fields are compared only after this call, so the check covers the decoded
		// strings and not the form read from the XML.
		read.decodeFromXMLStrings();
		assertEquals(1234567L, read.getUniqueId());
		assertEquals(event.getTypeId(), read.getTypeId());
		assertEquals(event.getMessageText(), read.getMessageText());
		assertEquals("observer one", read.getFilingObserverId());
		assertEquals("tag/1", read.getAssociatedRecordingTag());
		assertEquals("user", read.getAssociatedUserName());
		assertEquals(1000L, read.getFiringTimestamp());
		assertEquals(2000L, read.getFilingTimestamp());
		// getClassification returns a number, so it is compared with the enum's ordinal, not the
		// enum itself.
		assertEquals(IObservationEvent.ObservationEventClassification.ORIGINAL.ordinal(), read.getClassification());
		assertEquals("add(E)", read.getParameters("entity.enclosing.java.membername"));

		assertEquals(1, collection.getMarkingsCollection().size());
		IObservationEventMarking readMarking = collection.getMarkingsCollection().iterator().next();
		assertEquals(ObservationMarkingType.RATE_3, readMarking.getMarkingType());
		assertEquals(Long.valueOf(1234567L), readMarking.getObservationEventUniqueIdentifier());
		assertEquals(3000L, readMarking.getMarkingTimestamp());
	}

	@Test
	public void brokenXmlGivesNoCollection() {
		// The input breaks off inside a start tag, and the parser is expected to report this by
		// returning null, not by throwing.
		assertNull(new ObservationEventConstructorFromXml()
				.getObservationsEventsCollectionFromReader(new StringReader("<ExternalizedObservations><Obs"), "ExternalizedObservations"));
	}

	@Test
	public void registryOffersCategoriesWithTheirUserSelectableTypes() {
		// Both lists stay null unless a category with that exact id is found, in which case the
		// asserts below throw NullPointerException, not an assertion failure.
		List<String> reminders = null;
		List<String> general = null;
		// Each pair holds a category in first and its presented types in second.
		for (Pair<IObservationCategoryRepresentation, List<IObservationTypeRepresentation>> entry
				: ObservationTypeRepresentationsManager.getInstance().obtainCategorizedTypesForPresentation()) {
			List<String> ids = new ArrayList<String>();
			for (IObservationTypeRepresentation type : entry.second)
				ids.add(type.getId());
			if (entry.first.getId().equals("/Reminders"))
				reminders = ids;
			if (entry.first.getId().equals("/General"))
				general = ids;
		}
		assertTrue(reminders.contains("observer.subjective.todo.local.new"));
		// the TODO-comment type is registered in the same category but is not user selectable
		assertFalse(reminders.contains("observer.subjective.todo.todocomment"));
		assertNotNull(ObservationTypeRepresentationsManager.getInstance().getType("observer.subjective.todo.todocomment"));
		assertTrue(general.contains("observer.subjective.freetext"));
	}

	@Test
	public void decodingUndoesRepeatedEncodingOnly() {
		// Null input comes back as null.
		assertNull(EncodingUtils.fullyDecodeString(null));
		XMLWriter writer = XMLWriter.create();
		// With HTTP encoding turned on, encode is applied twice below and then once, and
		// fullyDecodeString must give back the exact original text both times.
		writer.setEncodeforHttp(true);
		String text = "a+b = c & 50%";
		assertEquals(text, EncodingUtils.fullyDecodeString(writer.encode(writer.encode(text))));
		assertEquals(text, EncodingUtils.fullyDecodeString(writer.encode(text)));
	}

	@Test
	public void writerRejectsElementsClosedOutOfOrder() {
		// A transaction is begun before any element is opened, then "a" and "b" are nested;
		// closing "a" while "b" is still the innermost open element must throw XMLWriterException.
		XMLWriter writer = XMLWriter.create();
		writer.beginTransaction();
		writer.openElement("a");
		writer.openElement("b");
		assertThrows(XMLWriterException.class, () -> writer.closeElement("a"));
	}
}
