/*
 * Names a LazyCollection of observations as the set type that associations return; it adds no
 * members.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.utils.collections.LazyCollection;

public interface IObservationsSet extends LazyCollection<IObservation> {

}
