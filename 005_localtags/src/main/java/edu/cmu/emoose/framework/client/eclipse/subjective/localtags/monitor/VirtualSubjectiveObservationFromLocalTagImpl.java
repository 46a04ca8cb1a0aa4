package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl.VirtualSubjectiveObservationImpl;

/**
 * Abstract shared base; it adds nothing beyond the local-tag marker interface.
 */
public abstract class VirtualSubjectiveObservationFromLocalTagImpl extends
        VirtualSubjectiveObservationImpl implements
        IVirtualSubjectiveObservationFromLocalTag {

}
