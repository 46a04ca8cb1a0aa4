/*
 * Marker type grouping subjective observations; it declares nothing beyond the base contract.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations;

public interface ISubjectiveObservation extends IObservation {
 
}
