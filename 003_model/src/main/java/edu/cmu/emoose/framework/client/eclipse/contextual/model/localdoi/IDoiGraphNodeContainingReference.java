package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

/**
 * Node that stands for a referenced artifact (a resource or a member).
 */
public interface IDoiGraphNodeContainingReference extends IDoiGraphNodeWithStringPath
{
	/**
	 * Getter for associated reference
	 */
	public AbstractRef getAssociatedReference();
}
