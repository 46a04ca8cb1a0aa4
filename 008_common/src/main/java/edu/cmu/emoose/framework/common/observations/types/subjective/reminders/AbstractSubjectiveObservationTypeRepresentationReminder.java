/*
 * Base class for the reminder types; it forwards id and names to the subjective type superclass
 * and adds the bold hint marker.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;
import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationTypeRepresentation;

/**
 * Every reminder subclass inherits the bold hint marker from here, so none of them declares it
 * again.
 */
public class AbstractSubjectiveObservationTypeRepresentationReminder
	extends AbstractSubjectiveObservationTypeRepresentation
	implements IMarkerObservationTypeBoldHint {
	
	public AbstractSubjectiveObservationTypeRepresentationReminder( String id, String fullName, String shortName )  {
		super( id, fullName, shortName );
	}
}
