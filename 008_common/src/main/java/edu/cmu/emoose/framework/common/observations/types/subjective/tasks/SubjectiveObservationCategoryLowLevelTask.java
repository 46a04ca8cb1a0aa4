/*
 * Declares the category for low-level task observations, handing a fixed ID and two display names
 * to the shared category base class.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.tasks;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

/**
	Category for all low level task observations
 
*/
public class SubjectiveObservationCategoryLowLevelTask extends AbstractSubjectiveObservationCategoryRepresentation {
	public static final String TYPE_ID = "/LowLevelTask";
	/**
	 * The short name "Minitasks" matches the wording used in the low-level task types' short
	 * names.
	 */
	private static final String TYPE_FULLNAME = "Low Level Tasks", TYPE_SHORTNAME = "Minitasks";
	
	public SubjectiveObservationCategoryLowLevelTask()
	{
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME);
	}
}
