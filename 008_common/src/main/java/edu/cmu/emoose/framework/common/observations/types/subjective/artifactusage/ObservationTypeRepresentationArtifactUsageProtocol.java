/*
 * Defines the protocol-instruction observation type. A no-argument constructor passes a fixed ID
 * and two differing display names to the shared base, and the class carries both marker
 * interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageProtocol extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "protocol" to the prefix gives "observer.subjective.artifactusage.protocol".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "protocol";
	/**
	 * As in the general type, the full name ends in "instruction" and the short name ends in
	 * "requirement".
	 */
	private static final String TYPE_FULLNAME = "Protocol instruction";
	private static final String TYPE_SHORTNAME = "Protocol requirement";

	public ObservationTypeRepresentationArtifactUsageProtocol() {
		super(ObservationTypeRepresentationArtifactUsageProtocol.TYPE_ID, ObservationTypeRepresentationArtifactUsageProtocol.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageProtocol.TYPE_SHORTNAME);
	}

}
