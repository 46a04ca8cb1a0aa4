/*
 * Defines a tree node that links to its parent and holds a child collection, which callers can
 * re-sort with a comparator.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

import java.util.Collection;
import java.util.Comparator;

public interface IFocalNode {
	
	public void sortChildren(Comparator<IFocalNode> nodeComparator);
	public IFocalNode getParent();
	public void setParent(IFocalNode parent);

	public Collection<IFocalNode> getChildren();
	public void addChild(IFocalNode child);
}
