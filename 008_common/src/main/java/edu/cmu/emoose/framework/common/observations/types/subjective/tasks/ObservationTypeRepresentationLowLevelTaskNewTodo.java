package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

/**
	The subjective observation for Low Level Activity New Todo

 
	 */
public class ObservationTypeRepresentationLowLevelTaskNewTodo extends
		AbstractSubjectiveObservationTypeRepresentationLowLevelTask
		implements IMarkerSubjectiveObservationTypeTodo, IMarkerSubjectiveObservationTypeRelevantExternally
{
	// ID for this Low-Level Activity "Type"
	public static final String TYPE_ID = "observer.subjective.task.low.todo";
	// Full and short names
	private static final String TYPE_FULLNAME = "New low-level task noted as todo",
			TYPE_SHORTNAME = "Minitask Todo";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationLowLevelTaskNewTodo()
	{
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
