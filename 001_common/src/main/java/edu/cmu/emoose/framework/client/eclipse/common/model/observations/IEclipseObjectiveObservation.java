/*
 * Extends objective observations with queries on editing type and on before/after content buffers.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

public interface IEclipseObjectiveObservation extends IObjectiveObservation {

	public boolean isEditingObservation();
	
	public boolean hasDifferentiationBuffers();
	
}
