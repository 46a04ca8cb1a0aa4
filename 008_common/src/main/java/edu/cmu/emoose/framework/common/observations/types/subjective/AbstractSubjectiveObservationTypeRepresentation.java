/*
 * Passes the id, full name and short name straight to GenericObservationTypeRepresentation, adding
 * no state or behavior of its own.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.GenericObservationTypeRepresentation;

public class AbstractSubjectiveObservationTypeRepresentation extends
        GenericObservationTypeRepresentation {

    public AbstractSubjectiveObservationTypeRepresentation(String id,
            String fullName, String shortName) {
        super(id, fullName, shortName);
    }

}
