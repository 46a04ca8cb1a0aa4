/*
 * The concrete observation set, a LazySetImpl of observations under the IObservationsSet type;
 * each association creates its own in its constructor.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IObservationsSet;
import edu.cmu.emoose.framework.common.utils.collections.impl.LazySetImpl;

public class ObservationSetImpl extends LazySetImpl<IObservation> implements
		IObservationsSet 
{

}
