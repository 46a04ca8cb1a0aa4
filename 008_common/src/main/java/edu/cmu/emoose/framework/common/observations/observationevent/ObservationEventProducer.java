/*
 * Holds a target address and a queue name taken at construction. initialize, shutdown and
 * submitObservationEvent have empty bodies, so calling them on this class has no effect. The
 * fields are protected, so subclasses that override these methods can read them.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

public class ObservationEventProducer {

	protected String targetAddress = null;
	protected String targetQueue = null;

	//*****************************************************************************************************************
	public ObservationEventProducer(String _targetProvider, String _targetQueue) {
		// The constructor's provider argument is stored as the target address.
		this.targetAddress = _targetProvider;
		this.targetQueue = _targetQueue;
	}

	//*****************************************************************************************************************
	public void initialize() {
	}
	//*****************************************************************************************************************
	public void shutdown() {
	}
	
	//*****************************************************************************************************************
	public void submitObservationEvent(IObservationEvent _toBeSubmitted) {
	}
}
