/*
 * Writes single observations and event markings as XML fragments to a FileWriter owned by the
 * caller; each call adds one fragment, leaving the wrapping tag and closing the writer to the
 * caller.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.io.FileWriter;

public class ObservationFileOutput {

	/**
	 * A tag that wraps the whole set of observations exported.
	 */
	public static final String EXTERNALIZED_OBSERVATIONS_TAG = "ExternalizedObservations";

	/**
	 * Serializes the observation's associated event through convertToXml; any exception, including
	 * a null event or a failed write, is printed and swallowed, so the caller goes on with the
	 * remaining items.
	 */
	public static void writeObservation(IObservation observation, FileWriter writer) {
		
		try {
			IObservationEvent event = observation.getAssociatedObservationEvent();
			String eventAsXml = event.convertToXml();
			writer.write(eventAsXml);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void writeObservationEventMarking(IObservationEventMarking marking, FileWriter writer) {
		
		try {

			String markingAsXml = marking.convertToXml();
			writer.write(markingAsXml);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
