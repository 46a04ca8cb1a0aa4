package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for Low Level Activity Completion
 
 
 */
public class ObservationTypeRepresentationLowLevelTaskCompleted extends
		AbstractSubjectiveObservationTypeRepresentationLowLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this Low-Level Activity "Type"
	public static final String TYPE_ID = "observer.subjective.task.low.completed";
	// Full and short names
	private static final String TYPE_FULLNAME = "Low-level ttask completed",
			TYPE_SHORTNAME = "Minitask completed";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationLowLevelTaskCompleted()
	{
		// The no-argument constructor always yields the same id. The full name string is passed
		// exactly as written, including its spelling, to the superclass.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}

}
