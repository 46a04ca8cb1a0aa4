/*
 * Defines the "Recommendation" artifact-usage observation type. A fixed ID and a single label,
 * used as both names, go to the shared base, and the class implements the artifact-usage and
 * critical-knowledge markers.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageRecommendation extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "recommendation" to the prefix gives
	 * "observer.subjective.artifactusage.recommendation".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "recommendation";
	private static final String TYPE_FULLNAME = "Recommendation";
	private static final String TYPE_SHORTNAME = "Recommendation";

	/**
	 * The constructor takes no arguments, so every instance carries the same ID and names.
	 */
	public ObservationTypeRepresentationArtifactUsageRecommendation() {
		super(ObservationTypeRepresentationArtifactUsageRecommendation.TYPE_ID, ObservationTypeRepresentationArtifactUsageRecommendation.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageRecommendation.TYPE_SHORTNAME);
	}

}
