/*
 * Declares the category for high-level task observations, handing a fixed ID and two display names
 * to the shared category base class.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

/**
	Category for all high level task observations
	
 */
public class SubjectiveObservationCategoryHighLevelTask extends AbstractSubjectiveObservationCategoryRepresentation {
	public static final String TYPE_ID = "/HighLevelTask";
	private static final String TYPE_FULLNAME = "High Level Tasks", TYPE_SHORTNAME = "Tasks";
	
	/**
	 * Takes no arguments, so every instance carries the same ID and names.
	 */
	public SubjectiveObservationCategoryHighLevelTask()
	{
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	};
}
