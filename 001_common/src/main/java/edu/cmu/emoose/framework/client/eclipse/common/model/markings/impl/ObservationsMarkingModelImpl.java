package edu.cmu.emoose.framework.client.eclipse.common.model.markings.impl;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IFuzzilyAssociatedObservationEventMarking;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IFuzzyObservationAssociationsManager;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.ObservationMarkingUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants.ObservationMarkingType;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.Collection;
import java.util.Vector;

/**
 * Keeps markings per observation-event id in a multimap, with a fuzzy-association manager built on
 * the same observations model; marking additions are announced to that model's change listeners.
 */
public class ObservationsMarkingModelImpl implements IObservationsMarkingModel {
	private IObservationsModel observationsModel = null;
	private MultimapOfObservationIdsToTimestampedMarkings mapObservationEventIdToMarkings = null;
	private IFuzzyObservationAssociationsManager fuzzyAssociationsManager = null;
	
	public ObservationsMarkingModelImpl(IObservationsModel observationsModel) {
		this.observationsModel = observationsModel;
		this.mapObservationEventIdToMarkings = new MultimapOfObservationIdsToTimestampedMarkings();
		this.fuzzyAssociationsManager = new FuzzyObservationAssociationManagerImpl(this.observationsModel);
	}

	@Override
	public Double calculateHighestRatingInObservationCollection(Collection<IObservation> observations) {
		// Calculate the average rating for all of the observations, and find the highest rating
		Double highestRating = null;
		// A null rating is kept only while nothing has been seen yet; once a value is held, later
		// nulls are skipped. An empty collection returns null.
		for (IObservation observation : observations){
			// Retrieve the rating for the observation
			Double rating = calculateObservationRawRatingAverage(observation);
			// If there are no previous ratings, save this one
			if (highestRating == null)
				highestRating = rating;
			else {
				if (rating != null){
					// Strict comparison, so with ties the first value found is kept. Example:
					// averages 4.5, 3.0, 4.5 give 4.5.
					if (rating > highestRating)
						highestRating = rating;
				}
			}
		}
		// Return the highest rating value
		return highestRating;
	}

	@Override
	public boolean addObservationMarking(IObservationEventMarking marking) {
		// Any exception, including a null marking, is logged and reported as false instead of
		// being thrown to the caller.
		try {
			Long observationId = marking.getObservationEventUniqueIdentifier();
			SetOfObservationEventMarkings markingsForEvent = getObservationEventMarkingByObservationEventIdentifier(observationId);
			if (markingsForEvent != null){
				// Returns false when the set for this id already contains the marking, so the
				// set's contains check decides what counts as a duplicate.
				if (markingsForEvent.contains(marking))
					return false;}
			Long latestTimestamp = null;
			
			// With no existing set for the id, latestTimestamp stays null and the first marking is
			// always announced.
			if (markingsForEvent == null)
				// Add the marking to the multimap
				mapObservationEventIdToMarkings.add(observationId, marking);
			else {
				// The latest timestamp has to be read before the add, or the new marking would be
				// compared against itself and never be announced.
				latestTimestamp = markingsForEvent.getLatestTimestamp();
				markingsForEvent.add(marking);
			}
			
			
			// If this was the chronologically newest marking for this event id,
			// then we need to announce that the marking has been added (since its the latest one)
			if ((latestTimestamp == null) || (marking.getMarkingTimestamp() > latestTimestamp))
				announceObservationMarkingAdded(marking);
			// Return true if we made it this far
			return true;
		} catch (Exception e){
			EMooseConsoleLog.printStackTrace(e);
			return false;
		}
	}

	/**
	 * Listeners are called in turn on the calling thread; an exception from one stops the rest.
	 */
	private void announceObservationMarkingAdded(IObservationEventMarking marking) {
		// Announce to all listeners that a marking has been added to the model
		Collection<IObservationsModelListener> listeners = observationsModel.getChangeListeners();
		for (IObservationsModelListener listener : listeners){
			listener.onObservationMarkingAdded(marking);
		}
		
	}

	@Override
	public Double calculateObservationRawRatingAverage(IObservation observation) {
		// Retrieve all the different rating markings for this observation
		Collection<IObservationEventMarking> ratingMarkings = getAllRatingMarkingsForObservation(observation);
		// Calculate the rating average from those markings, if they exist.
		// Otherwise the base rating or a default rating is used
		return calculateRawRatingAverageFromMarkings(ratingMarkings, observation);
	}
	/**
	 * Returns an empty Vector when there are no markings, but null when an exception occurs, so
	 * callers must handle both.
	 */
	@Override
	public Collection<IObservationEventMarking> getAllRatingMarkingsForObservation(IObservation observation) {
		// Retrieve all markings that exist for this observation
		try {
		SetOfObservationEventMarkings markings = getAllObservationEventMarkingsForObservation(observation);
		Vector<IObservationEventMarking> results = new Vector<IObservationEventMarking>();
		if ((markings == null) || markings.isEmpty())
			return results;
		// Retrieve all rating markings from the collection
		for (IObservationEventMarking marking : markings){
			if (marking.isRatingMarkingType())
				results.add(marking);
		}
		// Return all the markings that were discovered
		return results;
		} catch (Exception e){
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

	@Override
	public SetOfObservationEventMarkings getAllObservationEventMarkingsForObservation(IObservation observation) {
		SetOfObservationEventMarkings results = new SetOfObservationEventMarkings();
		// Discover whether or not the observation has any explicitly associated markings
		Long id = observation.getAssociatedObservationEventIdentifier();
		// The lookup may return null for an id with no markings; that case adds nothing here.
		SetOfObservationEventMarkings markingsById = getObservationEventMarkingByObservationEventIdentifier(id);
		// Add the explicitly associated markings
		if (markingsById != null)
			results.addAll(markingsById);
		// Retrieve all the fuzzily associated markings for this observation
		SetOfObservationEventMarkings fuzzyMarkings = this.fuzzyAssociationsManager.getAllObservationEventMarkingsForObservation(observation);
		// Add the fuzzily associated markings
		results.addAll(fuzzyMarkings);
		// Return the results
		return results;
	}

	@Override
	public void createAndDistributeNewMarkingsForObservations(Collection<IObservation> observations, ObservationMarkingType markingType) {
		for (IObservation observation : observations){
			// Create and distribute a new marking for each observation
			createAndDistributeNewMarkingForObservation(observation, markingType);
		}
		
	}

	@Override
	public SetOfObservationEventMarkings getObservationEventMarkingByObservationEventIdentifier(Long uniqueId) {
		// Read from the map to retrieve a set of markings
		return (SetOfObservationEventMarkings) mapObservationEventIdToMarkings.get(uniqueId);
	}

	@Override
	public void removeAllMarkingsForObservation(IObservation observation) {
		
	}
	/**
	 * Returns the base rating or 3.0 when nothing was passed, 3.0 when no marking is RATE_1 to
	 * RATE_5, and null on an exception.
	 */
	@Override
	public Double calculateRawRatingAverageFromMarkings(Collection<IObservationEventMarking> allRatingMarkings, IObservation observation) {
		try {
		// Validate the collection
		if (allRatingMarkings == null || allRatingMarkings.isEmpty()) {
			// Assume a default rating value of 3 since there were no markings
			// that could
			// influence the rating associated with the observation. However,
			// let us invoke the code responsible for consulting the base rating value.
			// If a base rating value exists, then use the base rating value instead!
			Double baseRating = this.getBaseRatingForObservation(observation);
			// Return the base rating if it exists
			if (baseRating != null)
				return baseRating;
			// When in doubt, return a rating of "3.0"
			return 3.0;
		}

		// For each rating, average the ratings
		Double rating = 0.0;
		Double numRatings = 0.0;
		// Only RATE_1 to RATE_5 count toward the average; other rating types are ignored and do
		// not raise the count.
		for (IObservationEventMarking marking : allRatingMarkings) {
			boolean isState = false;
			if (marking.isMarkingType(ObservationMarkingType.RATE_1)){
				rating += 1;
				numRatings++;
			} else if (marking.isMarkingType(ObservationMarkingType.RATE_2)){
				rating += 2;
				numRatings++;
			} else if (marking.isMarkingType(ObservationMarkingType.RATE_3)){
				rating += 3;
				numRatings++;
			} else if(marking.isMarkingType(ObservationMarkingType.RATE_4)){
				rating += 4;
				numRatings++;
			} else if (marking.isMarkingType(ObservationMarkingType.RATE_5)){
				rating += 5;
				numRatings++;
			}
		}

		// Guards the division when every marking was a rating type outside RATE_1 to RATE_5.
		if (numRatings < 1.0)
			return 3.0;
		// Example: RATE_5, RATE_4 and RATE_3 give 12 / 3 = 4.0.
		rating /= numRatings;
		return rating;
		} catch (Exception e){
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
	private Double getBaseRatingForObservation(IObservation observation) {
		// Consult the "base rating" value in the mapping
		// Get the observation event for the observation
		try {
		// A missing event, a value that is not a String, or text that is not a number all end in
		// the catch and give null.
		String baseRatingString = (String)observation.getAssociatedObservationEvent().getParameters("rating.base");
		if (baseRatingString == null)
			return null;
		Double value = Double.valueOf(baseRatingString);
		return value;
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean isObservationComplete(IObservation observation) {
		return ObservationMarkingUtilities.isObservationComplete(observation, this.observationsModel);
	}

	@Override
	public void createAndDistributeNewMarkingForObservation(IObservation observation, ObservationMarkingType markingType) {
		// Create the marking
		IFuzzilyAssociatedObservationEventMarking marking = this.fuzzyAssociationsManager.createFuzzyMarkingForObservation(observation, markingType);
		// Fuzzily associate the marking with the observation
		this.fuzzyAssociationsManager.addFuzzyMarkingAssociation(marking, observation);
		// Distribute the marking across the marking mapping
		Long id = marking.getObservationEventUniqueIdentifier();
		// The marking is always announced, but it is stored under its id only when the id is
		// non-null and resolves to an observation in the model.
		if (id != null){
			if (isObservationIdentifierValid(id)){
				mapObservationEventIdToMarkings.add(id, marking);
			}
		}
		// Announce that the marking was added
		announceObservationMarkingAdded(marking);
	}

	/**
	 * An id is valid only when the observations model resolves it to an observation.
	 */
	private boolean isObservationIdentifierValid(Long id) {
		// Try to resolve an observation using the id
		IObservation observation = observationsModel.getObservationForEventId(id);
		if (observation != null)
			return true;
		// Otherwise, return false
		return false;
	}
	
	
}
