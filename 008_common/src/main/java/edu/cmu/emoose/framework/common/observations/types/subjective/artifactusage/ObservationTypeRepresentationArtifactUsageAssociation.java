/*
 * Defines the association artifact-usage observation type. A fixed ID, a long full name and a
 * short name go to the shared base, and the class carries the artifact-usage and
 * critical-knowledge marker interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageAssociation extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * The suffix holds its own dot, so the ID gains an extra segment:
	 * "observer.subjective.artifactusage.association.general".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "association.general";
	/**
	 * The full name is a phrase, while the short name is a single word; both are passed on
	 * unchanged.
	 */
	private static final String TYPE_FULLNAME = "Indication of association with other artifact";
	private static final String TYPE_SHORTNAME = "Association";

	public ObservationTypeRepresentationArtifactUsageAssociation() {
		super(ObservationTypeRepresentationArtifactUsageAssociation.TYPE_ID, ObservationTypeRepresentationArtifactUsageAssociation.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageAssociation.TYPE_SHORTNAME);
	}

}
