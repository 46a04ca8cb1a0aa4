package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

/**
	The subjective observation for High Level Task New Todo

 
	 */
public class ObservationTypeRepresentationHighLevelTaskNewTodo extends
		AbstractSubjectiveObservationTypeRepresentationHighLevelTask implements IMarkerSubjectiveObservationTypeTodo, IMarkerSubjectiveObservationTypeRelevantExternally
{
	// ID for this High-Level Task "Type"
	public static final String TYPE_ID = "observer.subjective.task.high.todo";
	// Full and short names
	private static final String TYPE_FULLNAME = "New high-level task noted as todo",
			TYPE_SHORTNAME = "Task Todo";

	/**
	 * Constructor with all details filled
	 */
	public ObservationTypeRepresentationHighLevelTaskNewTodo()
	{
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
