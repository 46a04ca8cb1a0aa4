/*
 * Declares the operations for fuzzy markings on observations: reading all of an observation's
 * markings as a set, creating a fuzzy marking of a given type for an observation, and registering
 * such a marking against an observation. Creation and association are separate calls.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.markings;

import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants.ObservationMarkingType;

public interface IFuzzyObservationAssociationsManager {

	public SetOfObservationEventMarkings getAllObservationEventMarkingsForObservation(IObservation obs);

	public IFuzzilyAssociatedObservationEventMarking createFuzzyMarkingForObservation(IObservation obs,
			ObservationMarkingType markingType);

	public void addFuzzyMarkingAssociation(IFuzzilyAssociatedObservationEventMarking ref, IObservation obs);
}
