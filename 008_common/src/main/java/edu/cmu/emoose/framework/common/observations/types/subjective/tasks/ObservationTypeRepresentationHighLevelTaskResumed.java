package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for High Level Task Resuming
 
 
 */
public class ObservationTypeRepresentationHighLevelTaskResumed extends
		AbstractSubjectiveObservationTypeRepresentationHighLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this High-Level Task "Type"
	public static final String TYPE_ID = "observer.subjective.task.high.resumed";
	// Full and short names
	private static final String TYPE_FULLNAME = "High Level Task resumed",
			TYPE_SHORTNAME = "Task resumed";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationHighLevelTaskResumed()
	{
		// The no-argument constructor always yields the same id. The id ends in "high.resumed",
		// matching the pattern shared by the other high-level task types.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
