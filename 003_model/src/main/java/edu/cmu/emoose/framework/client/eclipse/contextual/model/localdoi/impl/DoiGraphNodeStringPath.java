package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeWithStringPath;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;
import edu.cmu.emoose.framework.common.utils.collections.impl.StringPathImpl;

/**
 * Base node whose identity comes entirely from its string path, so two nodes with equal path text
 * share an identifier.
 */
public class DoiGraphNodeStringPath extends DoiGraphNodeBase implements IDoiGraphNodeWithStringPath
{
	/**
	 * Both constructors replace this null, so a node is never built without a path; only
	 * setStringPath can put null back.
	 */
	private IStringPath stringPath = null;
	
	/**
	 * Getter for path within region (from current to descendant, even transitive)
	 */
	public IStringPath getStringPath()
	{
		// Returns the live path, not a copy; appending to it changes this node's identifier.
		return  this.stringPath;
	}
	/**
	 * Setter to assign the path within region (from current to descendant, even transitive)
	 */
	public void setStringPath(IStringPath stringPath)
	{
		// Swapping the path changes what getUniqueIdentifier returns, so do it before the node is
		// keyed anywhere by that identifier.
		this.stringPath = stringPath;
	}
	
	/**
	 * Prepares the node to hold a string path and potentially even a reference
	 */
	public DoiGraphNodeStringPath()
	{
		//NOTE: every node has a string path where it points to itself so far
		this.stringPath = new StringPathImpl();
	}
	/**
	 * Prepare the node for insertion in to the resolution graph
	 */
	public DoiGraphNodeStringPath(IStringPath stringPathToClone)
	{
		//NOTE: every node has a string path where it points to itself so far
		this.stringPath = new StringPathImpl(stringPathToClone);
	}
	
	/**
	 * Identifier of vertex, based on the path 
	 */
	public String getUniqueIdentifier()
	{
		// Calls toString on the path, so this throws if the path was set to null.
		return this.stringPath.toString();
	}
}
