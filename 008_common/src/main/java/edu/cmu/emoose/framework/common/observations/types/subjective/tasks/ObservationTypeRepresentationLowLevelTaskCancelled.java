package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for Low Level Activity Cancelling
 
 
 */
public class ObservationTypeRepresentationLowLevelTaskCancelled extends
		AbstractSubjectiveObservationTypeRepresentationLowLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this Low-Level Activity "Type"
	public static final String TYPE_ID = "observer.subjective.task.low.cancelled";
	// Full and short names
	private static final String TYPE_FULLNAME = "Low-level Task cancelled",
			TYPE_SHORTNAME = "Minitask cancelled";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationLowLevelTaskCancelled()
	{
		// The no-argument constructor always yields the same id. The short name uses "Minitask",
		// the word the low-level category also uses for its short name.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
