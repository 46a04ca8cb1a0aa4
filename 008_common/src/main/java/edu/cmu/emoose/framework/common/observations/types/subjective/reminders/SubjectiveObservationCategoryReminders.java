/*
 * Defines the reminders category, built from a slash-prefixed id and names passed to the category
 * representation superclass.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.reminders;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryReminders extends AbstractSubjectiveObservationCategoryRepresentation {
	/**
	 * Slash-prefixed like the work-process and reference category ids.
	 */
	public final static String TYPE_ID = "/Reminders";
	private final static String TYPE_FULLNAME = "Reminders";
	private final static String TYPE_SHORTNAME = "Reminders";
	
	public SubjectiveObservationCategoryReminders() {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME  );
	}
}
