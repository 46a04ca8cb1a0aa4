/*
 * Marker interface that adds no members to the local-tag observation type.
 */
package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

public interface IVirtualSubjectiveObservationFromLocalActualTag extends
        IVirtualSubjectiveObservationFromLocalTag {
}
