/*
 * Base tree node with a parent link and a child list created on first addChild. addChild also sets
 * the child's parent, so trees built only through addChild keep parent and child links in step.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FocalNodeImpl implements IFocalNode {

	public FocalNodeImpl() {
	}
	
	public void addChild(IFocalNode child) {
		// A null child is ignored rather than stored.
		if (child==null) {
			return;
		}
		// Until the first add the list stays null, so getChildren returns null for a leaf, not an
		// empty collection; adding the same child twice lists it twice.
		if (children==null) {
			children = new ArrayList<IFocalNode>(1);
		}
		children.add(child);
		child.setParent(this);
	}

	public void sortChildren(Comparator<IFocalNode> nodeComparator) {
		// Leaf nodes have no child list yet
		if (children==null) {
			return;
		}
		Collections.sort(children, nodeComparator);
	}

	public final IFocalNode getParent() {
		return parent;
	}

	public final void setParent(IFocalNode parent) {
		this.parent = parent;
	}

	public final Collection<IFocalNode> getChildren() {
		return children;
	}

    public IFocalNode parent = null;
    public List<IFocalNode> children = null;
    
}
