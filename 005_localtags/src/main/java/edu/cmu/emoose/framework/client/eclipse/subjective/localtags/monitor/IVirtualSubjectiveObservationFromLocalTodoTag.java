package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

public interface IVirtualSubjectiveObservationFromLocalTodoTag extends
        IVirtualSubjectiveObservationFromLocalTag {
}
