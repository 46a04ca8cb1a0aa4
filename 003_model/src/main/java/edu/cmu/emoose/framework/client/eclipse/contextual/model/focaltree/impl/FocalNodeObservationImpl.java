/*
 * Tree node carrying one observation and an icon key, both null until set, with parent and child
 * handling inherited from FocalNodeImpl. The accessors are final, so subclasses cannot change how
 * these two values are stored or read.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;

public class FocalNodeObservationImpl extends FocalNodeImpl implements IFocalNodeObservation {
	
	public final IObservation getAssociatedObservation() {
		return associatedObservation;
	}

	public final void setAssociatedObservation(IObservation associatedObservation) {
		this.associatedObservation = associatedObservation;
	}
	
	public final String getIconKey() {
		return iconKey;
	}
	
	public final void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}
	
    private IObservation associatedObservation = null;
    private String iconKey = null;
        
}
