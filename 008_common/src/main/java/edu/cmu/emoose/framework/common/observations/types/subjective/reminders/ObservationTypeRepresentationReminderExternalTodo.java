package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationReminderExternalTodo
	extends AbstractSubjectiveObservationTypeRepresentationReminder
	implements IMarkerSubjectiveObservationTypeTodo {
	
	public final static String TYPE_ID = "observer.subjective.todo.external.new";
	
	private final static String TYPE_FULLNAME = "Todo in a different location";
	private final static String TYPE_SHORTNAME = "Todo elsewhere";
	
	public ObservationTypeRepresentationReminderExternalTodo()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
