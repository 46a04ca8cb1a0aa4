/*
 * Defines the threading-requirement observation type. Its no-argument constructor forwards a fixed
 * ID and the same label for both names to the shared base, and the class implements the
 * artifact-usage and critical-knowledge markers.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageThreading extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * Adding "threading" to the prefix gives "observer.subjective.artifactusage.threading".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "threading";
	private static final String TYPE_FULLNAME = "Threading requirement";
	private static final String TYPE_SHORTNAME = "Threading requirement";

	public ObservationTypeRepresentationArtifactUsageThreading() {
		super(ObservationTypeRepresentationArtifactUsageThreading.TYPE_ID, ObservationTypeRepresentationArtifactUsageThreading.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageThreading.TYPE_SHORTNAME);
	}

}
