/*
 * Declares the marking store for observations. It creates and distributes markings of a type for
 * one or many observations and adds single markings. It looks up marking sets by event identifier
 * or by observation, and derives completion, rating averages and the highest rating from stored
 * markings.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.markings;

import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants.ObservationMarkingType;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.Collection;

public interface IObservationsMarkingModel {

	public void createAndDistributeNewMarkingsForObservations(Collection<IObservation> observations,
			ObservationMarkingType markingType);

	public void createAndDistributeNewMarkingForObservation(IObservation obs, ObservationMarkingType markingType);

	public boolean isObservationComplete(IObservation observation);

	public boolean addObservationMarking(IObservationEventMarking observationMarking);

	/**
	 * ObservationMarkingUtilities treats a null result from a lookup of this name as having no
	 * state marking and an empty rating list.
	 */
	public SetOfObservationEventMarkings getObservationEventMarkingByObservationEventIdentifier(
			Long observationEventIdentifier);

	public SetOfObservationEventMarkings getAllObservationEventMarkingsForObservation(IObservation observation);

	public Collection<IObservationEventMarking> getAllRatingMarkingsForObservation(IObservation observation);

	/**
	 * Takes an explicit marking collection, so an average can be computed over a chosen subset
	 * instead of only the stored markings.
	 */
	public Double calculateRawRatingAverageFromMarkings(Collection<IObservationEventMarking> markings,
			IObservation relatedObservation);

	public Double calculateObservationRawRatingAverage(IObservation observation);

	public Double calculateHighestRatingInObservationCollection(Collection<IObservation> observations);

	public void removeAllMarkingsForObservation(IObservation obs);

}
