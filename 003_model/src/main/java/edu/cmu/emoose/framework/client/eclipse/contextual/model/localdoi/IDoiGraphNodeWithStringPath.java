package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

/**
 * Node whose identity is the string path leading to it.
 */
public interface IDoiGraphNodeWithStringPath extends IDoiGraphNode
{
	/**
	 * Getter for path within region (from current to descendant, even transitive)
	 */
	public IStringPath getStringPath();
}
