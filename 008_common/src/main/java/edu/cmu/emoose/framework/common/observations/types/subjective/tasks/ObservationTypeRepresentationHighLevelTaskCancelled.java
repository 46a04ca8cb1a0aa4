package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for High Level Task Cancelling
 
 
 */
public class ObservationTypeRepresentationHighLevelTaskCancelled extends
		AbstractSubjectiveObservationTypeRepresentationHighLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this High-Level Task "Type"
	public static final String TYPE_ID = "observer.subjective.task.high.cancelled";
	// Full and short names
	private static final String TYPE_FULLNAME = "Task cancelled",
			TYPE_SHORTNAME = "Task cancelled";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationHighLevelTaskCancelled()
	{
		// The no-argument constructor always yields the same id. That id,
		// "observer.subjective.task.high.cancelled", must stay distinct from the other task type
		// ids.
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
