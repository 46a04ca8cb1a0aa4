package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;

/**
	The subjective observation for High Level Task New Started
 
 
 */
public class ObservationTypeRepresentationHighLevelTaskNewStarted extends
		AbstractSubjectiveObservationTypeRepresentationHighLevelTask implements
		IMarkerObservationTypeBackgroundColorHint
{
	// ID for this High-Level Task "Type"
	public static final String TYPE_ID = "observer.subjective.task.high.new";
	// Full and short names
	private static final String TYPE_FULLNAME = "New high-level task started",
			TYPE_SHORTNAME = "New task started";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationHighLevelTaskNewStarted()
	{
		// The no-argument constructor always yields the same id. The short name drops
		// "high-level", so short displays read the same as the low-level wording except for
		// "minitask".
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
