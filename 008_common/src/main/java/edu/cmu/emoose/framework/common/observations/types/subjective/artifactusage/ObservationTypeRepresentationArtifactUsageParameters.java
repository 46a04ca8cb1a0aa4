/*
 * Defines the parameter-usage guideline observation type. It passes a fixed ID, a full name and a
 * shorter label to the shared base, and it implements the artifact-usage and critical-knowledge
 * markers.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageParameters extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * The suffix is singular, so the ID is "observer.subjective.artifactusage.parameter".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "parameter";
	/**
	 * The full name and the short name differ, so the base receives two distinct labels.
	 */
	private static final String TYPE_FULLNAME = "Parameter usage guideline";
	private static final String TYPE_SHORTNAME = "Parameter Use";

	public ObservationTypeRepresentationArtifactUsageParameters() {
		super(ObservationTypeRepresentationArtifactUsageParameters.TYPE_ID, ObservationTypeRepresentationArtifactUsageParameters.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageParameters.TYPE_SHORTNAME);
	}

}
