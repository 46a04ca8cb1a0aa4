package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeRoot;

/**
 * Single root of the graph; its identifier is the text of a path holding "ROOT".
 */
public class DoiGraphNodeRoot extends DoiGraphNodeStringPath implements IDoiGraphNodeRoot
{
	/**
	 * Creates the root node, whose string path is "ROOT"
	 */
	public DoiGraphNodeRoot()
	{
		// Appends to the path the no-argument parent constructor already created, so the path is
		// never null at this point.
		this.getStringPath().append("ROOT");
	}
}
