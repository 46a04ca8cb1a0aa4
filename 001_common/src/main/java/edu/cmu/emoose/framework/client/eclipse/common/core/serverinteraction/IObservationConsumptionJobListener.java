/*
 * Declares seven void callbacks that a listener implements to hear about posted markings,
 * observation posts and updates, and batches of incoming observations; nothing here enforces an
 * order among them.
 */
package edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

public interface IObservationConsumptionJobListener {

    void onMarkingsPosted(IObservationEventMarking[] markings);

    /**
     * The new observation comes first, then the old one.
     */
    void onObservationUpdated(IObservation newObservation,
            IObservation oldObservation);

    void onObservationPost(IObservation observation);

    void onStartBatch();

    void onIncomingBatchObservation(IObservation observation,
            IObservationEvent observationEvent);

    void onFinishBatch();

    void onBatchRepost();

}
