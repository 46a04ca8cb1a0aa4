/*
 * Defines the "Limitation" artifact-usage observation type, identified by a fixed ID and using one
 * label for both names. The class takes on the artifact-usage and critical-knowledge markers.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageLimitation extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "limitation" to the prefix gives "observer.subjective.artifactusage.limitation".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "limitation";
	private static final String TYPE_FULLNAME = "Limitation";
	private static final String TYPE_SHORTNAME = "Limitation";

	/**
	 * The arguments go in the order ID, full name, short name, matching the base's parameters.
	 * Both names are Strings, so swapping them would still compile.
	 */
	public ObservationTypeRepresentationArtifactUsageLimitation() {
		super(ObservationTypeRepresentationArtifactUsageLimitation.TYPE_ID, ObservationTypeRepresentationArtifactUsageLimitation.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageLimitation.TYPE_SHORTNAME);
	}

}
