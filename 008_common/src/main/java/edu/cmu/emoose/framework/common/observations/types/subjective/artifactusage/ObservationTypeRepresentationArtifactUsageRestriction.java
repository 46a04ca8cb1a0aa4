/*
 * Defines the "Restriction" artifact-usage observation type. Its constructor forwards a fixed ID
 * and one label, used as both names, to the shared base, and the class carries both marker
 * interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageRestriction extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "restriction" to the prefix gives "observer.subjective.artifactusage.restriction".
	 * This suffix differs from every sibling shown, so each type keeps a distinct ID.
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "restriction";
	private static final String TYPE_FULLNAME = "Restriction";
	private static final String TYPE_SHORTNAME = "Restriction";

	public ObservationTypeRepresentationArtifactUsageRestriction() {
		super(ObservationTypeRepresentationArtifactUsageRestriction.TYPE_ID, ObservationTypeRepresentationArtifactUsageRestriction.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageRestriction.TYPE_SHORTNAME);
	}

}
