package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationReminderGeneralTodo
	extends AbstractSubjectiveObservationTypeRepresentationReminder
	implements IMarkerSubjectiveObservationTypeTodo {
	
	public final static String TYPE_ID = "observer.subjective.todo.new";
	
	private final static String TYPE_FULLNAME = "General to-do reminder";
	private final static String TYPE_SHORTNAME = "Todo";
	
	public ObservationTypeRepresentationReminderGeneralTodo()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
	
}
