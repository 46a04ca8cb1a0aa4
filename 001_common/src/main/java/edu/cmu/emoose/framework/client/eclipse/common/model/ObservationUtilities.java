package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.utils.time.TimeFormattingUtilities;

import java.util.Collection;
import java.util.Date;

public class ObservationUtilities {

	/**
	 * Returns a date/time string in a compact format that's appropriate for
	 * shorter strings (handles ranges of timestamps if the associated
	 * ObservationEvent has a second timestamp indicating the end of some
	 * activity)
	 * 
	 * @param obs
	 * @return
	 */
	public static String getFormattedTimestampForObservation(IObservation obs) {
		Date datetimeAttribute = obs.getTimestamp();
		long lastActivityTimestampLong = obs
				.getAssociatedObservationEvent().getLastActivityTimestamp();
		Date lastActivityTimestamp = null;
		// A zero or negative last-activity value counts as "no end time", so the range formatter
		// gets null for the end and shows a single timestamp.
		if (lastActivityTimestampLong > 0) {
			lastActivityTimestamp = new Date(lastActivityTimestampLong);
		}
		return TimeFormattingUtilities.getInstance().getRangeAsString(
				datetimeAttribute, lastActivityTimestamp);
	}

	/**
	 * Returns the IObservation in a Collection with the earliest
	 * associatedObservationEvent filing timestamp (which roughly approximates
	 * note creation time)
	 * 
	 * @param observations
	 * @return
	 */
	public static IObservation getObservationWithEarliestFilingTimestamp(
			Collection<IObservation> observations) {

		IObservation earliestObs = null;

		// An empty collection leaves earliestObs null, so callers must handle a null result.
		for (IObservation obs : observations) {
			if (earliestObs == null) {
				earliestObs = obs;
			} else {

				// The comparison is strict, so on equal filing timestamps the observation met
				// first in iteration order is kept.
				if (earliestObs.getAssociatedObservationEvent()
						.getFilingTimestamp() > obs
						.getAssociatedObservationEvent().getFilingTimestamp()) {
					earliestObs = obs;
				}
			}
		}

		return earliestObs;
	}
}
