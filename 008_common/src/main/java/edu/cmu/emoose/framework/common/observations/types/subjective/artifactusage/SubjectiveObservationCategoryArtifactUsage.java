/*
 * Represents the artifact-usage category itself rather than a single observation type, by giving
 * the category base its own ID and names.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.AbstractSubjectiveObservationCategoryRepresentation;

public class SubjectiveObservationCategoryArtifactUsage
	extends AbstractSubjectiveObservationCategoryRepresentation
	{

	/**
	 * This ID does not use the types' dotted prefix. It is a plain literal that starts with a
	 * slash.
	 */
	public static final String TYPE_ID = "/ArtifactUsage";
	private static final String TYPE_FULLNAME = "Artifact usage";
	private static final String TYPE_SHORTNAME = "Usage";

	public SubjectiveObservationCategoryArtifactUsage() {
		super(SubjectiveObservationCategoryArtifactUsage.TYPE_ID, SubjectiveObservationCategoryArtifactUsage.TYPE_FULLNAME, SubjectiveObservationCategoryArtifactUsage.TYPE_SHORTNAME);
	}
	
	}
