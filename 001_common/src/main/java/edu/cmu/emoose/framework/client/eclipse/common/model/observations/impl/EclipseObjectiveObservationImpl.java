/*
 * Eclipse-side objective observation that answers the editing question from its type id and checks
 * its attached event for both initial and final entity contents.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.observations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IEclipseObjectiveObservation;
import edu.cmu.emoose.framework.common.observations.communications.EclipseObservationConstants;

public class EclipseObjectiveObservationImpl extends ObjectiveObservationImpl implements IEclipseObjectiveObservation {

	public boolean isEditingObservation() {
		return (EclipseObservationConstants.isEditingType (getTypeId()));
	}

	public boolean hasDifferentiationBuffers() {
		// Requires an attached event. Both parameters must be present; if only one of them is, the
		// method returns false.
		if (associatedObservationEvent.hasParameter("entity.contents.initial")
			&& associatedObservationEvent.hasParameter("entity.contents.final")) {
			return true;
		}

		return false;
	}
	
}
