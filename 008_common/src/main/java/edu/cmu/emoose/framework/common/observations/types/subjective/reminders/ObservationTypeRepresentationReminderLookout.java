package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationReminderLookout
	extends AbstractSubjectiveObservationTypeRepresentationReminder
	implements IMarkerSubjectiveObservationTypeTodo {
	
	public final static String TYPE_ID = "observer.subjective.todo.lookout";
	
	private final static String TYPE_FULLNAME = "Lookout reminder";
	/**
	 * The short name reads as a phrase lead-in rather than a noun, unlike the other reminder short
	 * names.
	 */
	private final static String TYPE_SHORTNAME = "Lookout for";
		
	public ObservationTypeRepresentationReminderLookout()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
