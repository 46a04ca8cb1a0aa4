package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationReminderTodoWithinMinitask
	extends AbstractSubjectiveObservationTypeRepresentationReminder
	implements
		IMarkerSubjectiveObservationTypeTodo,
		IMarkerSubjectiveObservationTypeRelevantExternally {
	
	public final static String TYPE_ID = "observer.subjective.todo.inminitask";
	
	private final static String TYPE_FULLNAME = "To-do in minitask";
	private final static String TYPE_SHORTNAME = "Todo in minitask";
	
	public ObservationTypeRepresentationReminderTodoWithinMinitask()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}

}
