package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;
import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationTypeRepresentation;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerObservationTypeLowLevelTask;

/**
	This is the abstract implementation for the marker observation representation showing the activity of a Low-Level Task
 
 
 */
public abstract class AbstractSubjectiveObservationTypeRepresentationLowLevelTask extends
		AbstractSubjectiveObservationTypeRepresentation implements
		IMarkerObservationTypeLowLevelTask, IMarkerObservationTypeBoldHint
{
	/**
	 * The only constructor, so each concrete low-level task type must supply its own id and both
	 * display names to the superclass.
	 */
	public AbstractSubjectiveObservationTypeRepresentationLowLevelTask(
			String id, String fullname, String shortname)
	{
		// Arguments are passed through unchanged. The bold-hint and low-level-task markers come
		// from the implemented interfaces, not from any state set here.
		super(id, fullname, shortname);
	}

}
