/*
 * Defines the pattern-role artifact-usage observation type. A no-argument constructor forwards a
 * fixed ID and one label, used as both names, to the shared base, and the class carries both
 * marker interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsagePatternRole extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * The dotted suffix adds two segments: "observer.subjective.artifactusage.patterns.role".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "patterns.role";
	private static final String TYPE_FULLNAME = "Pattern role";
	private static final String TYPE_SHORTNAME = "Pattern role";

	public ObservationTypeRepresentationArtifactUsagePatternRole() {
		super(ObservationTypeRepresentationArtifactUsagePatternRole.TYPE_ID, ObservationTypeRepresentationArtifactUsagePatternRole.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsagePatternRole.TYPE_SHORTNAME);
	}

}
