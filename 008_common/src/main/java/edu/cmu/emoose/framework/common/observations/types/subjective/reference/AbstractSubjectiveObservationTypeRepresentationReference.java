/*
 * Base class for the reference observation types; its constructor only forwards id, full name and
 * short name to the subjective type superclass.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.reference;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationTypeRepresentation;

public class AbstractSubjectiveObservationTypeRepresentationReference extends  AbstractSubjectiveObservationTypeRepresentation {
	
	public AbstractSubjectiveObservationTypeRepresentationReference( String id, String fullName, String shortName )  {
		super( id, fullName, shortName );
	}
}
