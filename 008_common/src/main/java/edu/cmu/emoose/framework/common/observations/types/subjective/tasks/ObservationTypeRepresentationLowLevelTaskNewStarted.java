package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for Low Level Activity New Started

 
	 */
public class ObservationTypeRepresentationLowLevelTaskNewStarted extends
		AbstractSubjectiveObservationTypeRepresentationLowLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this Low-Level Activity "Type"
	public static final String TYPE_ID = "observer.subjective.task.low.new";
	// Full and short names
	private static final String TYPE_FULLNAME = "New low-level task started",
			TYPE_SHORTNAME = "New minitask started";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationLowLevelTaskNewStarted()
	{
		// The no-argument constructor always yields the same id. The id
		// "observer.subjective.task.low.new" parallels "observer.subjective.task.high.new" with
		// only the level segment changed.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
