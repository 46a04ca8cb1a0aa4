/*
 * Groups work-process observation types under one base class whose constructor passes the id, full
 * name and short name unchanged to the subjective type superclass.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationTypeRepresentation;

public class AbstractSubjectiveObservationTypeRepresentationProcess extends AbstractSubjectiveObservationTypeRepresentation {	
	
	public AbstractSubjectiveObservationTypeRepresentationProcess( String id, String fullName, String shortName) {
		super( id, fullName, shortName );
	}
	
}
