package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;
import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationTypeRepresentation;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerObservationTypeHighLevelTask;

/**
	This is the abstract implementation for the marker observation representation showing the activity of a High-Level Task
 
 
 */
public abstract class AbstractSubjectiveObservationTypeRepresentationHighLevelTask extends
		AbstractSubjectiveObservationTypeRepresentation implements
		IMarkerObservationTypeHighLevelTask, IMarkerObservationTypeBoldHint
{
	/**
	 * The only constructor, so each concrete high-level task type must supply its own id and both
	 * display names to the superclass.
	 */
	public AbstractSubjectiveObservationTypeRepresentationHighLevelTask(
			String id, String fullname, String shortname)
	{
		// Arguments are passed through unchanged. The bold-hint and high-level-task markers come
		// from the implemented interfaces, not from any state set here.
		super(id, fullname, shortname);
	}

}
