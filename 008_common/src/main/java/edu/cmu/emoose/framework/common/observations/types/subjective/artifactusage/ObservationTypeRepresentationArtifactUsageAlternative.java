/*
 * Defines the "Alternative" artifact-usage observation type. Its no-argument constructor hands a
 * fixed ID and two display names to the shared base. The class also takes on the artifact-usage
 * and critical-knowledge marker interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageAlternative extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "alternative" to the prefix gives "observer.subjective.artifactusage.alternative".
	 * Because it joins constants only, this is a compile-time constant, so Java inlines it into
	 * code that reads it, and those classes must be recompiled if it changes.
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "alternative";
	private static final String TYPE_FULLNAME = "Alternative";
	private static final String TYPE_SHORTNAME = "Alternative";

	public ObservationTypeRepresentationArtifactUsageAlternative() {
		super(ObservationTypeRepresentationArtifactUsageAlternative.TYPE_ID, ObservationTypeRepresentationArtifactUsageAlternative.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageAlternative.TYPE_SHORTNAME);
	}

}
