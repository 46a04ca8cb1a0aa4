/*
 * Marker type for virtual subjective observations; it adds no members.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

public interface IVirtualSubjectiveObservation extends ISubjectiveObservation {
	
}
