package edu.cmu.emoose.framework.common.observations.types.subjective;

import edu.cmu.emoose.framework.common.observations.types.GenericObservationCategoryRepresentation;

/**
 * Base for subjective categories; all behavior comes from the generic category.
 */
public abstract class AbstractSubjectiveObservationCategoryRepresentation extends
		GenericObservationCategoryRepresentation {

	/**
	 * Constructor for the category subject
	 * 
	 * @param id
	 *            The unique ID that is linked to the type
	 * @param fullName
	 *            The human readable name
	 * @param shortName
	 *            The short version of the full name
	 * 
	 */
	public AbstractSubjectiveObservationCategoryRepresentation(String id,
			String fullName, String shortName) {
		super(id, fullName, shortName);
	}

}
