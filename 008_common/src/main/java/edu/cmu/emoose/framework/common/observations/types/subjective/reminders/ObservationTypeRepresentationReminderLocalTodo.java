package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeRelevantExternally;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationReminderLocalTodo
	extends AbstractSubjectiveObservationTypeRepresentationReminder
	implements
		IMarkerSubjectiveObservationTypeTodo,
		IMarkerSubjectiveObservationTypeRelevantExternally {
	
	public final static String TYPE_ID = "observer.subjective.todo.local.new";
	
	private final static String TYPE_FULLNAME = "Local to-do reminder";
	private final static String TYPE_SHORTNAME = "Todo here";
	
	public ObservationTypeRepresentationReminderLocalTodo()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
	
}
