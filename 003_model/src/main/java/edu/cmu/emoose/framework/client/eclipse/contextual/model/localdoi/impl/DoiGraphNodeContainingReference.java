package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeContainingReference;
import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

/**
 * Node that pairs a string path with the reference it stands for; the reference starts null until
 * the setter is called.
 */
public class DoiGraphNodeContainingReference extends DoiGraphNodeStringPath implements IDoiGraphNodeContainingReference
{
	/**
	 * The reference directly owned by this node
	 */
	protected AbstractRef associatedReference;
	
	/**
	 * Getter for associated reference
	 */
	public AbstractRef getAssociatedReference()
	{
		return  this.associatedReference;
	}
	/**
	 * Setter to capture the associated reference of the node
	 */
	public void setAssociatedReference(AbstractRef associatedReference)
	{
		// Only the reference changes here; the string path and therefore the identifier are left
		// as they were.
		this.associatedReference = associatedReference;
	}	
}
