/*
 * Defines the reference category, built from a slash-prefixed id and names passed to the category
 * representation superclass.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.reference;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryReference extends AbstractSubjectiveObservationCategoryRepresentation {
	/**
	 * Slash-prefixed like the other category ids, setting it apart from dotted observation type
	 * ids.
	 */
	public final static String TYPE_ID = "/Reference";
	private final static String TYPE_FULLNAME = "Reference";
	private final static String TYPE_SHORTNAME = "Reference";

	public SubjectiveObservationCategoryReference() {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME  );
	}
}
