/*
 * Adds to a tree node one observation and an icon key string, so a node can stand for an
 * observation in the focal tree.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;

public interface IFocalNodeObservation extends IFocalNode {
	public IObservation getAssociatedObservation();
	public void setAssociatedObservation(IObservation associatedObservation);
	
	public String getIconKey();
	public void setIconKey(String iconKey);
}
