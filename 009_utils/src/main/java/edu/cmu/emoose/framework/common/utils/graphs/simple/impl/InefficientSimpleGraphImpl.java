/*
 * Keeps a directed graph as a hash set of node contents plus a flat list of (source, destination,
 * edge) triples, so every edge lookup and neighbor query scans the whole edge list. Nodes must be
 * added with addNode before any edge touches them; addDirectedEdge enforces this, and neighbor
 * queries and subtree walks throw for a start node that is not in the set. Subtree collection is a
 * depth-first walk built on getReachableNeighborsForNode.
 */
package edu.cmu.emoose.framework.common.utils.graphs.simple.impl;

import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.collections.Triple;
import edu.cmu.emoose.framework.common.utils.graphs.simple.ISimpleGraph;
import edu.cmu.emoose.framework.common.utils.graphs.simple.IUniquelyIdentifiedContentType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class InefficientSimpleGraphImpl<NodeContentType extends IUniquelyIdentifiedContentType, EdgeContentType extends IUniquelyIdentifiedContentType> implements ISimpleGraph<NodeContentType, EdgeContentType> {
	
	/**
	 * Set of all NodeContentType instances in the graph.
	 */
	private Set<NodeContentType> nodes = new HashSet<NodeContentType>();
	
	/**
	 * Each triple is built as (source, destination, edge content); insertion order is kept and
	 * there is no index, so lookups are linear in the number of edges.
	 */
	private Vector<Triple<NodeContentType,NodeContentType,EdgeContentType>> directedEdges = new Vector<Triple<NodeContentType,NodeContentType,EdgeContentType>>();
	
	
	public boolean hasNode(NodeContentType nodeContent) {
		return nodes.contains(nodeContent);
	}
	
	public void addNode(NodeContentType nodeContent) {
		if (hasNode(nodeContent)) {
			// Duplicates are judged by the node type's equals and hashCode through the set.
			throw new RuntimeException("Node " + nodeContent + " already in graph");
		}
		nodes.add(nodeContent);
	}
	
	public void addDirectedEdge(NodeContentType sourceNode, NodeContentType destinationNode, EdgeContentType edgeContent, boolean throwExceptionOnDuplicate) {
		// The duplicate check runs before the node checks, so when an edge already exists and
		// throwExceptionOnDuplicate is false the call returns quietly without verifying either
		// node.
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
		directedEdges.add(new Triple<NodeContentType, NodeContentType, EdgeContentType>(sourceNode,destinationNode,edgeContent));
	}

	
	public EdgeContentType getDirectedEdgeIfExists(NodeContentType sourceNode, NodeContentType destinationNode) {
		for (Triple<NodeContentType,NodeContentType,EdgeContentType> triple : directedEdges) {
			// Matches both endpoints with equals; returns null when no pair matches, so a stored
			// null edge content reads the same as no edge.
			if (triple.first.equals(sourceNode)) {
				if (triple.second.equals(destinationNode)) {
					return triple.third;
				}
			}
		}
		return null;
	}
	
	public Vector<Pair<NodeContentType,EdgeContentType>> getReachableNeighborsForNode(NodeContentType sourceNode) {
		if (!hasNode(sourceNode)) {
			throw new RuntimeException("Node " + sourceNode + " is not in graph");
		}
		Vector<Pair<NodeContentType,EdgeContentType>> results = new Vector<Pair<NodeContentType,EdgeContentType>>();
		
		String sourceNodeId = sourceNode.getUniqueIdentifier();
		for (Triple<NodeContentType,NodeContentType,EdgeContentType> triple : directedEdges) {
			// Source matching here compares unique identifiers rather than equals, so any node
			// object with the same identifier selects the edge; results follow the insertion order
			// of the edges.
			if (!triple.first.getUniqueIdentifier().equals(sourceNodeId)) {
				continue;
			}
			Pair<NodeContentType,EdgeContentType> pair = new Pair<NodeContentType,EdgeContentType>(triple.second, triple.third);
			results.add(pair);
		}
		return results;
		
	}
	
	public NodeContentType getNodeIfExistsByIdentifier(String identifierToMatch) {
		for (NodeContentType node : nodes) {
			// Linear scan returning the first node whose identifier matches, or null when none
			// does.
			if (node.getUniqueIdentifier().equals(identifierToMatch)) {
				return node;
			}
		}
		return null;
	}

	public Set<NodeContentType> getAllNodes() {
		Set<NodeContentType> results = new HashSet<NodeContentType>();
		// A new set is returned, so adding to or removing from it leaves the graph unchanged.
		results.addAll(nodes);
		return results;
	}

	public Set<NodeContentType> getAllSubtreeNodes(NodeContentType startNode) {
		Set<NodeContentType> results = new HashSet<NodeContentType>();
		recursivelyAddAllSubtreeNodes(startNode,results);
		
		return results;
		
	}
	
	/**
	 * Nodes already in results are not visited again, so cycles and shared descendants are
	 * handled once.
	 */
	private void recursivelyAddAllSubtreeNodes(NodeContentType startNode, Set<NodeContentType> results) {
		
		// Set.add returns false when startNode is already collected. Example: with edges A→B, B→A
		// and A→C added in that order, starting at A collects A, then B, meets A again and stops
		// there, then C, giving {A, B, C}.
		if (!results.add(startNode)) {
			return;
		}
		// Throws if startNode is not in the graph, so the start passed to getAllSubtreeNodes must
		// be a node added earlier; the start node itself is part of the result.
		Vector<Pair<NodeContentType,EdgeContentType>> edges = getReachableNeighborsForNode(startNode);
		for (Pair<NodeContentType,EdgeContentType> pair : edges) {
			recursivelyAddAllSubtreeNodes(pair.first,results);
		}
	}

	/**
	 * Not supported by this implementation; always returns null.
	 */
	public Collection<EdgeContentType> getEdgesReachingIntoNode(NodeContentType node) {
		return null;
	}

}
