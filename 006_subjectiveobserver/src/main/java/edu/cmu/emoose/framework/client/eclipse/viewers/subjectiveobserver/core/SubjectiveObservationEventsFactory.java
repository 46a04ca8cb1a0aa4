package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationMechanismObjectsFactory;

import java.util.Date;
import java.util.List;

public class SubjectiveObservationEventsFactory {
	/**
	 * Create an observation proxy for a subjective observation with a new unique
	 * id
	 * 
	 * @param observationTypeId
	 *          Type id of the observation
	 * @param timestamp
	 *          Timestamp for the observation
	 * @param observationText
	 *          Observation text
	 * @param listOfParameters
	 *          Observation's parameters
	 * @return created Observation proxy
	 */
	public static IObservationEvent createSubjectiveObservationEvent(String observationTypeId, Long timestamp, String observationText,
			List<ObservationEventNamedParameter> listOfParameters) {
		return createSubjectiveObservationEvent(observationTypeId, timestamp, observationText, listOfParameters,
				"SubjectiveObserver");
	}
	
	/**
	 * Create an observation proxy for a subjective observation with a new unique
	 * id
	 * 
	 * @param observationTypeId
	 *          Type id of the observation
	 * @param timestamp
	 *          Timestamp for the observation
	 * @param observationText
	 *          Observation text
	 * @param listOfParameters
	 *          Observation's parameters
	 * @param filingObserverId
	 *          Filing observer id
	 * @return created Observation proxy
	 */
	public static IObservationEvent createSubjectiveObservationEvent(String observationTypeId, Long timestamp, String observationText,
			List<ObservationEventNamedParameter> listOfParameters, String filingObserverId) {
		// Base
		IObservationEvent observation = ObservationMechanismObjectsFactory
				.createObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
		// Each call gets a fresh unique id, so two calls with identical arguments still yield
		// distinct observations.
		observation.setUniqueId(ObservationMechanismObjectsFactory.generateNewObservationEventUniqueId());
		observation.setSessionId(ObservationsClientCommon.getCurrentSessionId());
		observation.setFilingObserverId(filingObserverId);

		// Type information
		observation.setTypeId(observationTypeId);

		// Timestamps
		Date now = new Date();
		// The firing time is the caller's timestamp, and the filing time is when this method runs,
		// so the two can differ. For example, a timestamp of 1000 filed at 1500 gives firing 1000
		// and filing 1500.
		observation.setFiringTimestamp(timestamp);
		observation.setFilingTimestamp(now.getTime());

		// Message text
		observation.setMessageText(observationText);

		// Parameters
		if (listOfParameters != null) {
			// A null parameter list is allowed and adds no parameters. Duplicates are passed to
			// addParameter as they are.
			for (ObservationEventNamedParameter nextParameter : listOfParameters) {
				observation.addParameter(nextParameter);
			}
		}

		return observation;
	}

	/**
	 * Create an update observation proxy for a subjective observation.
	 * 
	 * @param originalEvent
	 *          The original observation proxy to base the Update operation on.
	 * @return created Observation proxy
	 */
	public static IObservationEvent createUpdateSubjectiveObservationEvent(IObservationEvent originalEvent) {
		// Base
		IObservationEvent updateEvent = ObservationMechanismObjectsFactory
				.createObservationEvent(IObservationEvent.ObservationEventClassification.UPDATE);
		// Copying into the new instance carries over every field of the original, including its
		// unique id. Only the session id and the classification are then overwritten.
		originalEvent.copyIntoNewInstance(updateEvent);
		updateEvent.setSessionId(ObservationsClientCommon.getCurrentSessionId());

		// Set the "Update" event classification
		updateEvent.setClassification(IObservationEvent.ObservationEventClassification.UPDATE);

		return updateEvent;
	}
}
