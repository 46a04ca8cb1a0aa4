/*
 * Keeps a directed graph as a hash set of node contents plus a two-level map keyed by source then
 * destination, so edge lookup and listing a node's outgoing edges are hash lookups instead of
 * scans. Most public methods lock on the instance, and because Java monitors are re-entrant,
 * methods such as addNode and getAllSubtreeNodes can call hasNode or getReachableNeighborsForNode
 * while already holding the lock. Edges may only join nodes already added through addNode, and
 * each ordered source/destination pair holds at most one edge.
 */
package edu.cmu.emoose.framework.common.utils.graphs.simple.impl;

import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.collections.TwoLevelMap;
import edu.cmu.emoose.framework.common.utils.collections.impl.TwoLevelMapImpl;
import edu.cmu.emoose.framework.common.utils.graphs.simple.ISimpleGraph;
import edu.cmu.emoose.framework.common.utils.graphs.simple.IUniquelyIdentifiedContentType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Graph implementation that stores directed edges in a two-level map
 * from source node to target node to edge content.
 *
 * @param <NodeContentType>
 * @param <EdgeContentType>
 */
public class SimpleGraphImpl<NodeContentType extends IUniquelyIdentifiedContentType, EdgeContentType extends IUniquelyIdentifiedContentType> 
		implements ISimpleGraph<NodeContentType, EdgeContentType>  {

	/**
	 * Membership uses the node type's equals and hashCode.
	 */
	private Set<NodeContentType> nodes = new HashSet<NodeContentType>();
	
	/**
	 * Maps source nodes to Map instances containing
	 * (NodeContentType targetNode,EdgeContentType edgeContent) for all directed edges 
	 * that leave 'node' in path to 'targetNode' with edge content 'edgeContent'
	 *  
	 */
	private TwoLevelMap<NodeContentType, NodeContentType,EdgeContentType> mapSourceNodeToTargetNodeToEdgeContent =
		new TwoLevelMapImpl<NodeContentType,NodeContentType,EdgeContentType>();


	
	public boolean hasNode(NodeContentType nodeContent) {
		synchronized (this) {
			return nodes.contains(nodeContent);	
		}
	}

	public void addNode(NodeContentType nodeContent) {
		synchronized (this) {
			if (hasNode(nodeContent)) {
				// Unlike addDirectedEdge, a repeated node is reported on standard error and
				// ignored rather than thrown.
				System.err.println("Node " + nodeContent + " is already in graph");
				return;
			}
			nodes.add(nodeContent);
		}
	}

	public void addDirectedEdge(NodeContentType sourceNode,	NodeContentType destinationNode, EdgeContentType edgeContent,
			boolean throwExceptionOnDuplicate) {
		synchronized (this) {
			// Duplicate detection comes first, so with throwExceptionOnDuplicate false an existing
			// edge makes the call return without checking the nodes or replacing the stored edge
			// content.
			EdgeContentType existingEdge = getDirectedEdgeIfExists(sourceNode,destinationNode);
			if (existingEdge != null) {
				if (throwExceptionOnDuplicate) {
					throw new RuntimeException("Edge from " + sourceNode + " to " + destinationNode + " already in graph");
				}
				return;
			}
			if (!nodes.contains(sourceNode)) {
				throw new RuntimeException("Node " + sourceNode + " not in graph");
			}
			if (!nodes.contains(destinationNode)) {
				throw new RuntimeException("Node " + destinationNode + " not in graph");
			}
			// Source is the category and destination the key, so at most one edge content is held
			// per ordered pair; A→B and B→A are separate entries.
			mapSourceNodeToTargetNodeToEdgeContent.put(sourceNode,destinationNode,edgeContent);	
		}
	}

	
	public EdgeContentType getDirectedEdgeIfExists(NodeContentType sourceNode, NodeContentType destinationNode) {
		synchronized (this) {
			// Returns null both when the source has no outgoing edges at all and when it has none
			// to this destination.
			return mapSourceNodeToTargetNodeToEdgeContent.get(sourceNode,destinationNode);
		}
	}


	public Vector<Pair<NodeContentType, EdgeContentType>> getReachableNeighborsForNode(NodeContentType sourceNode) {
		synchronized (this) {
			if (!hasNode(sourceNode)) {
				throw new RuntimeException("Node " + sourceNode + " is not in graph");
			}
			String sourceNodeId = sourceNode.getUniqueIdentifier();
			
			// Looked up by the source node's equals and hashCode; a null map means the node has no
			// outgoing edges and yields an empty vector.
			Map<NodeContentType,EdgeContentType> map = mapSourceNodeToTargetNodeToEdgeContent.getMapForCategory(sourceNode);
			
			Vector<Pair<NodeContentType,EdgeContentType>> results = new Vector<Pair<NodeContentType,EdgeContentType>>();
			
			if (map == null) {
				return results;
			}
			
			// Neighbor order follows the inner hash map's iteration, not the order the edges were
			// added.
			for (Map.Entry<NodeContentType,EdgeContentType> entry : map.entrySet()) {
				Pair<NodeContentType,EdgeContentType> pair = new Pair<NodeContentType,EdgeContentType>(entry.getKey(),entry.getValue());
				results.add(pair);
			}
			
			return results;
		}
	}
	
	public NodeContentType getNodeIfExistsByIdentifier(String identifierToMatch) {
		synchronized (this) {
			// Linear scan where the first identifier match wins; null when none matches.
			for (NodeContentType node : nodes) {
				if (node.getUniqueIdentifier().equals(identifierToMatch)) {
					return node;
				}
			}
			return null;
		}
		
	}
	
	public Set<NodeContentType> getAllNodes() {
		synchronized (this) {
			Set<NodeContentType> results = new HashSet<NodeContentType>();
			// The copy is taken under the lock, so the caller can iterate it while other threads
			// change the graph.
			results.addAll(nodes);
			return results;
		}
	}
	
	public Set<NodeContentType> getAllSubtreeNodes(NodeContentType startNode) {
		synchronized (this) {
			Set<NodeContentType> results = new HashSet<NodeContentType>();
			// The lock is held for the whole walk, so no edges are added mid-traversal; a start
			// node not in the graph makes getReachableNeighborsForNode throw.
			recursivelyAddAllSubtreeNodes(startNode,results);
			return results;
		}
	}
	
	/**
	 * Nodes already in results are not expanded again, so each reachable node is visited once.
	 */
	private void recursivelyAddAllSubtreeNodes(NodeContentType startNode, Set<NodeContentType> results) {
		
		// Each node is expanded once. Example: edges A→B, A→C and B→C starting from A give {A, B,
		// C}, with C skipped on its second arrival whichever neighbor is visited first.
		if (!results.add(startNode)) {
			return;
		}
		Vector<Pair<NodeContentType,EdgeContentType>> edges = getReachableNeighborsForNode(startNode);
		for (Pair<NodeContentType,EdgeContentType> pair : edges) {
			recursivelyAddAllSubtreeNodes(pair.first,results);
		}
	}

	public Collection<EdgeContentType> getEdgesReachingIntoNode(NodeContentType node) {

		Vector<EdgeContentType> results = new Vector<EdgeContentType>();
		
		// Every source's submap is probed for node as a destination key, so the cost grows with
		// the number of sources that have outgoing edges. Example: edges A→C (e1), B→C (e2) and
		// A→B (e3) give {e1, e2} for C, in category iteration order; a node with no incoming edges
		// gives an empty collection.
		Set<NodeContentType> categories = mapSourceNodeToTargetNodeToEdgeContent.getCategories();
		for (NodeContentType category : categories) {
			Map<NodeContentType,EdgeContentType> submap = mapSourceNodeToTargetNodeToEdgeContent.getMapForCategory(category);
			if (submap == null) {
				continue;
			}
			EdgeContentType edgeForTarget = submap.get(node);
			if (edgeForTarget == null) {
				continue;
			}
			results.add(edgeForTarget);
		}
		return results;
	}

}
