package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

public class VirtualSubjectiveObservationFromLocalTodoTagImpl extends
        VirtualSubjectiveObservationFromLocalTagImpl implements
        IVirtualSubjectiveObservationFromLocalTodoTag {

}
