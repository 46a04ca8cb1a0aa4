package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for Low Level Activity Resuming

 
	 */
public class ObservationTypeRepresentationLowLevelTaskResumed extends
		AbstractSubjectiveObservationTypeRepresentationLowLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this Low-Level Activity "Type"
	public static final String TYPE_ID = "observer.subjective.task.low.resumed";
	// Full and short names
	private static final String TYPE_FULLNAME = "Low-level Task resumed",
			TYPE_SHORTNAME = "Minitask resumed";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationLowLevelTaskResumed()
	{
		// The no-argument constructor always yields the same id. The id follows the
		// "observer.subjective.task.low.*" pattern shared by every low-level task type.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
