/*
 * Defines the return-value guideline observation type. A no-argument constructor passes a fixed ID
 * and one label, used for both names, to the shared base, and the class implements the
 * artifact-usage and critical-knowledge markers.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;

public class ObservationTypeRepresentationArtifactUsageReturnValue extends AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage implements IMarkerSubjectiveObservationTypeArtifactUsage, IMarkerSubjectiveObservationTypeCriticalKnowledge {

	/**
	 * The suffix is written as one lowercase word, giving
	 * "observer.subjective.artifactusage.returnvalue".
	 */
	public static final String TYPE_ID = AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage.TYPE_ID_PREFIX + "returnvalue";
	private static final String TYPE_FULLNAME = "Return value guideline";
	private static final String TYPE_SHORTNAME = "Return value guideline";

	public ObservationTypeRepresentationArtifactUsageReturnValue() {
		super(ObservationTypeRepresentationArtifactUsageReturnValue.TYPE_ID, ObservationTypeRepresentationArtifactUsageReturnValue.TYPE_FULLNAME, ObservationTypeRepresentationArtifactUsageReturnValue.TYPE_SHORTNAME);
	}

}
