/*
 * Marker type for real subjective observations; it adds no members.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

public interface IRealSubjectiveObservation extends ISubjectiveObservation {
	
}
