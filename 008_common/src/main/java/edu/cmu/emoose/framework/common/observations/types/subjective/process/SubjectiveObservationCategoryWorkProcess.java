/*
 * Defines the work-process category, built from a fixed path-like id and names passed to the
 * category representation superclass.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryWorkProcess extends AbstractSubjectiveObservationCategoryRepresentation {
	/**
	 * Category ids here start with a slash, unlike the dotted ids of the observation types.
	 */
	public final static String TYPE_ID = "/WorkProcess";
	private final static String TYPE_FULLNAME = "Work Process";
	private final static String TYPE_SHORTNAME = "Work Process";

	
	public SubjectiveObservationCategoryWorkProcess() {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME  );
	}
}
