package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for High Level Task Completion
 
 
 */
public class ObservationTypeRepresentationHighLevelTaskCompleted extends
		AbstractSubjectiveObservationTypeRepresentationHighLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this High-Level Task "Type"
	public static final String TYPE_ID = "observer.subjective.task.high.completed";
	// Full and short names
	private static final String TYPE_FULLNAME = "Task completed",
			TYPE_SHORTNAME = "Task completed";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationHighLevelTaskCompleted()
	{
		// The no-argument constructor always yields the same id. The full and short names are
		// identical here, so both displays show "Task completed".
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
