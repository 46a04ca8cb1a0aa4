/*
 * Defines the "Performance" artifact-usage observation type. It passes a fixed ID and an identical
 * full and short name to the shared base, and it implements the artifact-usage and
 * critical-knowledge markers.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsagePerformance extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "performance" to the prefix gives "observer.subjective.artifactusage.performance".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "performance";
	/**
	 * The names are private, so other code reaches them only through the values this constructor
	 * hands to the base.
	 */
	private static final String TYPE_FULLNAME = "Performance";
	private static final String TYPE_SHORTNAME = "Performance";

	public ObservationTypeRepresentationArtifactUsagePerformance() {
		super(ObservationTypeRepresentationArtifactUsagePerformance.TYPE_ID, ObservationTypeRepresentationArtifactUsagePerformance.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsagePerformance.TYPE_SHORTNAME);
	}

}
