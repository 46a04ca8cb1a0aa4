package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.common.utils.collections.Pair;

import java.util.Collection;
import java.util.Vector;

/**
 * Local degree-of-interest graph: a root, and directed inclusion edges leading from it to the
 * resources and members relevant to the context.
 */
public interface ILocalDoiGraph
{
	/**
	 * The node every other node is reached from by inclusion edges; searches over the graph begin
	 * here.
	 */
	public IDoiGraphNodeRoot getRootNode();

	/**
	 * Each pair holds a neighbor reached by an edge leaving the given node, and that edge.
	 */
	public Vector<Pair<IDoiGraphNode, IDoiGraphInclusionEdge>> getReachableNeighborsForNodeWithEdges(IDoiGraphNode sourceGraphNode);

	/**
	 * The neighbors reached by edges leaving the given node, without those edges.
	 */
	public Vector<IDoiGraphNode> getReachableNeighborsForNode(IDoiGraphNode sourceGraphNode);

	/**
	 * Returns the edges whose destination is the given node.
	 */
	public Collection<IDoiGraphInclusionEdge> getAllEdgesReachingIntoNode(IDoiGraphNode node);
}
