/*
 * Defines the general usage-instruction observation type. A no-argument constructor passes a fixed
 * ID and two display names to the shared base, and the class carries both marker interfaces.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageGeneral extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "general" to the prefix gives "observer.subjective.artifactusage.general".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "general";
	/**
	 * The two names differ in one word: the full name says "instruction" and the short name says
	 * "requirement".
	 */
	private static final String TYPE_FULLNAME = "Usage instruction";
	private static final String TYPE_SHORTNAME = "Usage requirement";

	public ObservationTypeRepresentationArtifactUsageGeneral() {
		super(ObservationTypeRepresentationArtifactUsageGeneral.TYPE_ID, ObservationTypeRepresentationArtifactUsageGeneral.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageGeneral.TYPE_SHORTNAME);
	}

}
