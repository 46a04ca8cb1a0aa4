package edu.cmu.emoose.framework.common.utils.graphs.simple;

import edu.cmu.emoose.framework.common.utils.collections.Pair;

import java.util.Collection;
import java.util.Set;
import java.util.Vector;

/**
 * Represents a (very simple) graph... in which nodes can only be connected
 * by directed edges (no multiple edges allowed), and only one type of node and one 
 * type of edge may exist within a graph instance.
 * 
 * The node and edge content types must provide a unique identifier
 * that allows nodes to be looked up as a string.
 */
public interface ISimpleGraph<NodeContentType extends IUniquelyIdentifiedContentType, EdgeContentType extends IUniquelyIdentifiedContentType> {
	
	/**
	 * Adds 'nodeContent' to the graph.
	 */
	public void addNode(NodeContentType nodeContent);
	
	
	/**
	 * Both nodes must already be in the graph; a duplicate edge either throws or is ignored
	 * depending on the flag.
	 */
	public void addDirectedEdge(NodeContentType sourceNode, NodeContentType destinationNode, EdgeContentType edgeContent, boolean throwExceptionOnDuplicate);
	
	/**
	 * Returns null when no edge goes from source to destination.
	 */
	public EdgeContentType getDirectedEdgeIfExists(NodeContentType sourceNode, NodeContentType destinationNode);
	
	public boolean hasNode(NodeContentType nodeContent);
	
	/**
	 * Each pair holds a target node and the edge content leading to it.
	 */
	public Vector<Pair<NodeContentType,EdgeContentType>> getReachableNeighborsForNode(NodeContentType sourceNode);
	
	/**
	 * Returns null when no node has this identifier.
	 */
	public NodeContentType getNodeIfExistsByIdentifier(String identifierToMatch);
	
	/**
	 * Returns a copy, so changing it does not change the graph.
	 */
	public Set<NodeContentType> getAllNodes();
	
	
	/**
	 * Returns all portions of the subtree (going down) from startNode.
	 * 
	 * @param startNode
	 */
	public Set<NodeContentType> getAllSubtreeNodes(NodeContentType startNode);
	
	/**
	 * Returns every edge content whose target is 'node'.
	 */
	public Collection<EdgeContentType> getEdgesReachingIntoNode(NodeContentType node);
}
