/*
 * Derives an observation's lifecycle state from its markings and classifies it for views. The
 * set-based getLastStateMarking picks the newest marking whose type is in STATE_MARKING_TYPES. The
 * observation overload fetches that set through the observations model by the observation's event
 * identifier, and each is/should predicate builds on its result. getAllRatingMarkings uses the
 * same lookup to keep only the five RATE types.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.markings;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants.ObservationMarkingType;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.Collection;
import java.util.Vector;

public class ObservationMarkingUtilities {
	/**
	 * Only these four types count as state changes; rating markings and others are skipped when
	 * finding the last state.
	 */
	public static final ObservationMarkingType[] STATE_MARKING_TYPES = {ObservationMarkingType.COMPLETED, ObservationMarkingType.DELETED, ObservationMarkingType.HIDDEN, ObservationMarkingType.CANCELLED};
	
	public static final Double DEFAULT_RATING_FOR_UNRATED_OBSERVATIONS = 3.0;
	
	/**
	 * Returns the last state marking from this observation (e.g., completed,
	 * hidden, deleted).
	 * 
	 * @return
	 */
	public static ObservationMarkingType getLastStateMarking(SetOfObservationEventMarkings markings) {
		// we'll take the last marking, and check if it's a state-changer,
		// (one of COMPLETED, DELETED, HIDDEN or CANCELLED)
		try {
			// A missing marking set means the observation has no state, reported as NONE rather
			// than null.
			if (markings == null) {
				return ObservationMarkingType.NONE;
			}

			ObservationMarkingType markingType = ObservationMarkingType.NONE;

			// This stays null until the first state marking is seen, so that marking always wins.
			// Later ones replace it only with a strictly newer timestamp, so on a tie the one
			// iterated first stays.
			Long latestDateTime = null;

			for (IObservationEventMarking obsEventMarking : markings) {
				boolean isStateMarkingType = false;

				// determine if it's a STATE_MARKING_TYPE
				for (ObservationMarkingType stateMarkingType : STATE_MARKING_TYPES) {
					if (stateMarkingType.equals(obsEventMarking.getMarkingType())) {
						isStateMarkingType = true;
						break;
					}
				}

				// For example, COMPLETED at 100, RATE_3 at 200 and HIDDEN at 150 yield HIDDEN,
				// since the rating is skipped and 150 beats 100.
				if (isStateMarkingType) {
					// This is a state-change marker, let's see
					// if it trumps previous ones
					if (latestDateTime == null
							|| obsEventMarking.getMarkingTimestamp() > latestDateTime) {

						latestDateTime = obsEventMarking.getMarkingTimestamp();
						markingType = obsEventMarking.getMarkingType();
					}
				}
			}

			return markingType;
		} catch (Exception e) {
			// Any exception while scanning is logged and the state falls back to NONE, so callers
			// of this overload never see it thrown.
			EMooseConsoleLog.printStackTrace(e);
			return ObservationMarkingType.NONE;
		}

	}
	
	/**
	 * Returns the last state marking from this observation (e.g., completed,
	 * hidden, deleted).
	 * 
	 * @return
	 */
	public static ObservationMarkingType getLastStateMarking(IObservation obs, IObservationsModel observationList) {
		// first, get the current observation object's
		// ObservationEventMarkings
		Long eventId = obs.getAssociatedObservationEventIdentifier();
		
		// Exceptions from this lookup are not caught here; only the scan in the set-based overload
		// is guarded.
		SetOfObservationEventMarkings markings = observationList.getObservationsMakingModel()
				.getObservationEventMarkingByObservationEventIdentifier(eventId);

		return getLastStateMarking(markings);

	}

	/**
	 * This is true only when COMPLETED is the newest state marking; a later DELETED or HIDDEN
	 * marking makes it false.
	 */
	public static boolean isObservationComplete(IObservation obs, IObservationsModel observationList) {
		ObservationMarkingType markingType = getLastStateMarking(obs, observationList);

		if (markingType == ObservationMarkingType.COMPLETED) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isObservationDeleted(IObservation obs, IObservationsModel observationList) {
		ObservationMarkingType markingType = getLastStateMarking(obs, observationList);

		if (markingType == ObservationMarkingType.DELETED) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isObservationDeletedOrCancelled(IObservation obs, IObservationsModel observationList) {
		ObservationMarkingType markingType = getLastStateMarking(obs, observationList);

		if (markingType == ObservationMarkingType.DELETED) {
			return true;
		}
		if (markingType == ObservationMarkingType.CANCELLED) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * HIDDEN and NONE both count as active; only DELETED, CANCELLED and COMPLETED make an
	 * observation inactive.
	 */
	public static boolean isObservationActive(IObservation observation, IObservationsModel observationList) {
		ObservationMarkingType markingType = getLastStateMarking(observation, observationList);

		if (markingType == ObservationMarkingType.DELETED) {
			return false;
		}
		if (markingType == ObservationMarkingType.CANCELLED) {
			return false;
		}
		if (markingType == ObservationMarkingType.COMPLETED) {
			return false;
		}
		if (markingType == ObservationMarkingType.HIDDEN) {
			return true;
		}
		
		return true;
	}
	
	/**
	 * Unlike isObservationActive, HIDDEN excludes the observation here. COMPLETED is shown only
	 * when isIncludeCompletedNotes is true, and NONE is always included.
	 */
	public static boolean shouldIncludeObservationInViewsBasedOnMarking(IObservation obs, IObservationsModel observationList, 
			boolean isIncludeCompletedNotes) {
		ObservationMarkingType markingType = getLastStateMarking(obs, observationList);

		if (markingType == ObservationMarkingType.HIDDEN) {
			return false;
		}
		if (markingType == ObservationMarkingType.COMPLETED && isIncludeCompletedNotes == false) {
			return false;
		}
		if (markingType == ObservationMarkingType.DELETED) {
			return false;
		}
		if (markingType == ObservationMarkingType.CANCELLED) {
			return false;
		}

		return true;
	}

	public static Collection<IObservationEventMarking> getAllRatingMarkings(IObservation obs, IObservationsModel observationList) {
		try {
			Long eventId = obs.getAssociatedObservationEventIdentifier();

			SetOfObservationEventMarkings markings = observationList.getObservationsMakingModel()
					.getObservationEventMarkingByObservationEventIdentifier(eventId);

			Vector<IObservationEventMarking> results = new Vector<IObservationEventMarking>();

			// A null or empty marking set gives an empty Vector, not null; null is returned only
			// when an exception is caught.
			if (markings != null && !markings.isEmpty()) {
				// Only the five RATE types are kept and all other markings are dropped. The Vector
				// keeps the set's iteration order.
				for (IObservationEventMarking m : markings) {
					if (m.isMarkingType(ObservationMarkingType.RATE_1)) {
						results.add(m);
					} else if (m.isMarkingType(ObservationMarkingType.RATE_2)) {
						results.add(m);
					} else if (m.isMarkingType(ObservationMarkingType.RATE_3)) {
						results.add(m);
					} else if (m.isMarkingType(ObservationMarkingType.RATE_4)) {
						results.add(m);
					} else if (m.isMarkingType(ObservationMarkingType.RATE_5)) {
						results.add(m);
					}
				}

				return results;
			} else {
				return results;
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
}
