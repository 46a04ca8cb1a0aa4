/*
 * Defines the "Security" artifact-usage observation type. A fixed ID and one label, used as both
 * the full and the short name, go to the shared base, and the class carries both marker
 * interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageSecurity extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "security" to the prefix gives "observer.subjective.artifactusage.security", which
	 * the base receives as its type ID.
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "security";
	private static final String TYPE_FULLNAME = "Security";
	private static final String TYPE_SHORTNAME = "Security";

	public ObservationTypeRepresentationArtifactUsageSecurity() {
		super(ObservationTypeRepresentationArtifactUsageSecurity.TYPE_ID, ObservationTypeRepresentationArtifactUsageSecurity.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageSecurity.TYPE_SHORTNAME);
	}

}
