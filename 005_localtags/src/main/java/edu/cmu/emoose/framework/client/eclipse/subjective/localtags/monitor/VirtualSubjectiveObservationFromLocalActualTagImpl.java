/*
 * Concrete actual-tag observation; all of its behaviour comes from the shared local-tag base
 * class.
 */
package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

public class VirtualSubjectiveObservationFromLocalActualTagImpl extends
        VirtualSubjectiveObservationFromLocalTagImpl implements
        IVirtualSubjectiveObservationFromLocalActualTag {

}
