/*
 * Callbacks sent when an edited observation event changes, or when the Eclipse context it refers
 * to is replaced.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

public interface ISubjectiveObservationEditingControlListener {
	
	public void onObservationChanged(IObservationEvent observation);

	public void onEclipseContextChanged(EclipseContext newEclipseContext);	
	
}
