package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

/**
 * Condition used when searching a local DOI graph for a node.
 */
public interface IDoiGraphNodePredicate
{
	/**
	 * Returns true when the node is the one being sought.
	 */
	public boolean isMatch(IDoiGraphNode node);
}
