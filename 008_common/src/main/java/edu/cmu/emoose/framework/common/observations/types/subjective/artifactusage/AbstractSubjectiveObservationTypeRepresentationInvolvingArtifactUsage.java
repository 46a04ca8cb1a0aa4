/*
 * Shared base for the artifact-usage observation types, each of which passes its own ID and names
 * up through this constructor to the commenting superclass.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.AbstractSubjectiveObservationTypeRepresentationCommenting;

public class AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage
	extends AbstractSubjectiveObservationTypeRepresentationCommenting
	implements IMarkerObservationTypeBoldHint {

	/**
	 * Subclasses append a suffix to build their ID: for example, adding "limitation" gives
	 * "observer.subjective.artifactusage.limitation". The trailing dot keeps the prefix and the
	 * suffix apart.
	 */
	public static final String TYPE_ID_PREFIX = "observer.subjective.artifactusage.";
	
	public AbstractSubjectiveObservationTypeRepresentationInvolvingArtifactUsage(String typeID, String typeFullname, String typeShortname) {
		super(typeID, typeFullname, typeShortname);
	}

}
