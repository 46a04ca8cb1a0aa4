/*
 * Adds no members; it places local-tag observations under the common virtual subjective
 * observation type.
 */
package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IVirtualSubjectiveObservation;

public interface IVirtualSubjectiveObservationFromLocalTag extends
        IVirtualSubjectiveObservation {
}
