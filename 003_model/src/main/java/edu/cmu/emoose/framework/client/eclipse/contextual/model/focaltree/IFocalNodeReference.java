/*
 * Adds to a tree node a document reference, short and long text explaining why it was included,
 * and a flag saying whether observations are associated with it. The flag is a plain stored value,
 * set by whoever builds the node.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

public interface IFocalNodeReference extends IFocalNode {
	public AbstractRef getAssociatedReference();
	public void setAssociatedReference(AbstractRef associatedReference);

	public String getShortInclusionReasoning();
	public void setShortInclusionReasoning(String shortInclusionReasoning);

	public String getLongInclusionReasoning();
	public void setLongInclusionReasoning(String longInclusionReasoning);
	
	public boolean getHasAssociatedObservations();
	public void setHasAssociatedObservations(boolean hasAssociatedObservations);
}
