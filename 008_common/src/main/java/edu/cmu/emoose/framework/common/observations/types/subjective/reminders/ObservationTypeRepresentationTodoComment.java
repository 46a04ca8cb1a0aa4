package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class ObservationTypeRepresentationTodoComment
		extends AbstractSubjectiveObservationTypeRepresentationReminder
		implements IMarkerSubjectiveObservationTypeTodo {
	
	public final static String TYPE_ID = "observer.subjective.todo.todocomment";
	
	/**
	 * Both display names begin with the comment prefix, so they show the marker text as it appears
	 * in source.
	 */
	private final static String TYPE_FULLNAME = "//TODO Comment";
	private final static String TYPE_SHORTNAME = "//TODO";
	
	public ObservationTypeRepresentationTodoComment()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
	
	/**
	 * Returns false unconditionally, overriding the inherited answer; no other type shown
	 * overrides this method.
	 */
	@Override
	public boolean isUserSelectable() {
		return false;
	}
}
