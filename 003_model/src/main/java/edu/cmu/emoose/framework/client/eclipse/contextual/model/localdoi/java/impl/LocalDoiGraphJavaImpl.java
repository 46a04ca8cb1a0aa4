package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphInclusionEdge;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeWithStringPath;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.DoiGraphNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.LocalDoiGraphImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.ILocalDoiGraphJava;
import edu.cmu.emoose.framework.common.docmodel.java.AbstractJavaMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.graphs.simple.ISimpleGraph;
import edu.cmu.emoose.framework.common.utils.graphs.simple.impl.SimpleGraphImpl;

import java.util.Collection;
import java.util.Set;
import java.util.Vector;

/**
 * This class is the implementation of the DOI graph
 * to manipulate Java resources, hierarchy, and inclusion reasoning
 *
 *
 *
 */
public class LocalDoiGraphJavaImpl extends LocalDoiGraphImpl implements ILocalDoiGraphJava {

	/**
	 * Holds every node and edge of this DOI graph; the wrappers below only delegate to it.
	 */
	protected ISimpleGraph<IDoiGraphNode, IDoiGraphInclusionEdge> internalSimpleGraph = new SimpleGraphImpl<IDoiGraphNode, IDoiGraphInclusionEdge>();

	/**
	 * Null until createGraphRoot is called.
	 */
	protected IDoiGraphNodeRoot rootNode = null;



	/**
	 * Calling this again makes a new root and replaces the field. The earlier root node remains in
	 * the graph.
	 */
	public void createGraphRoot() {
		// Create a simple graph root node
		rootNode = new DoiGraphNodeRoot();

		// Add it to our graph
		internalSimpleGraph.addNode(this.rootNode);
	}




	public Vector<Pair<IDoiGraphNode, IDoiGraphInclusionEdge>> getReachableNeighborsForNodeWithEdges (
			IDoiGraphNode sourceGraphNode) {

		// Get reachable neighbors with their edges
		return this.internalSimpleGraph.getReachableNeighborsForNode(sourceGraphNode);

	}


	/**
	 * Drops the edges from each pair and keeps the neighbors in the same order; the result is
	 * presized to the pair count.
	 */
	public Vector<IDoiGraphNode> getReachableNeighborsForNode (
			IDoiGraphNode sourceGraphNode) {
		Vector<Pair<IDoiGraphNode, IDoiGraphInclusionEdge>> temp = getReachableNeighborsForNodeWithEdges(sourceGraphNode);
		int size = temp.size();

		Vector<IDoiGraphNode> results = new Vector<IDoiGraphNode>(size);
		for (Pair<IDoiGraphNode, IDoiGraphInclusionEdge> pair: temp) {
			IDoiGraphNode node = pair.first;
			results.add(node);
		}

		// Return the collection
		return results;
	}

	public void addNode(IDoiGraphNode nodeContent) {
		// Make sure the node is added to the graph
		internalSimpleGraph.addNode(nodeContent);
	}




	public Set<IDoiGraphNode> getAllNodes() {
		return internalSimpleGraph.getAllNodes();
	}




	public IDoiGraphNodeRoot getRootNode() {
		return rootNode;
	}






	/**
	 * When an equal node is already in the graph, the new instance is returned rather than the
	 * stored one. Callers must rely on node equality, not identity.
	 */
	DoiGraphNodeJavaTypeRootResourceRef getOrCreateJavaTypeRootResourceRefNode(
			IStringPath stringPath,
			JavaTypeRootResourceRef typeRootResourceRef) {

		// Create a sample node
		DoiGraphNodeJavaTypeRootResourceRef node = new DoiGraphNodeJavaTypeRootResourceRef(typeRootResourceRef, stringPath);

		// Keys could match different nodes
		if (this.internalSimpleGraph.hasNode(node)) {
			return node;
		}

		// Otherwise, add the key
		this.internalSimpleGraph.addNode(node);

		// And return this node
		return node;


	}

	/**
	 * Same get-or-create rule as above: the returned object is always the freshly built node.
	 */
	DoiGraphNodeJavaStandaloneMemberRef getOrCreateJavaStandaloneMemberRefNode(
			IStringPath stringPath,
			AbstractJavaMemberRef javaMemberRef) {

		// Create a sample node
		DoiGraphNodeJavaStandaloneMemberRef node = new DoiGraphNodeJavaStandaloneMemberRef(javaMemberRef, stringPath);

		// Keys could match different nodes
		if (this.internalSimpleGraph.hasNode(node)) {
			return node;
		}

		// Otherwise, add the key
		this.internalSimpleGraph.addNode(node);

		// And return this node
		return node;
	}

	/**
	 * Same get-or-create rule: an equal stored node is never returned itself.
	 */
	DoiGraphNodeJavaWithinTyperootMemberRef getOrCreateJavaUnderRootResourceMemberRefNode(
			IStringPath stringPath,
			AbstractJavaMemberRef javaMemberRef) {


		// Create a sample node
		DoiGraphNodeJavaWithinTyperootMemberRef node = new DoiGraphNodeJavaWithinTyperootMemberRef(javaMemberRef, stringPath);

		// Keys could match different nodes
		if (this.internalSimpleGraph.hasNode(node)) {
			return node;
		}

		// Otherwise, add the key
		this.internalSimpleGraph.addNode(node);

		// And return this node
		return node;
	}


	/**
	 * Get or create an entry for the given statically-invoked member
	 *
	 * @param stringPath
	 * @param javaMemberRef
	 * @return
	 */
	public DoiGraphNodeJavaStaticallyInvokedMemberRef getOrCreateJavaStaticallyInvokedMemberRefNode (
			IStringPath stringPath,
			AbstractJavaMemberRef javaMemberRef) {

		// Create a sample node
		DoiGraphNodeJavaStaticallyInvokedMemberRef node =
			new DoiGraphNodeJavaStaticallyInvokedMemberRef(javaMemberRef, stringPath);

		// Keys could match different nodes
		if (this.internalSimpleGraph.hasNode(node)) {
			return node;
		}

		// Otherwise, add the key
		this.internalSimpleGraph.addNode(node);

		// And return this node
		return node;

	}





	/**
	 * Get or create an entry for the given dynamically-invoked member
	 *
	 * @param stringPath
	 * @param javaMemberRef
	 * @return
	 */
	public IDoiGraphNodeWithStringPath getOrCreateJavaDynamicallyInvokedMemberRefNode (
			IStringPath stringPath,
			JavaElementMemberRef javaMemberRef) {

		// Create a sample node
		DoiGraphNodeJavaDynamicallyInvokedMemberRef node =
			new DoiGraphNodeJavaDynamicallyInvokedMemberRef(javaMemberRef, stringPath);

		// Keys could match different nodes
		if (this.internalSimpleGraph.hasNode(node)) {
			return node;
		}

		// Otherwise, add the key
		this.internalSimpleGraph.addNode(node);

		// And return this node
		return node;

	}



	public void addConnectingEdge(IDoiGraphNode sourceNode,
			IDoiGraphNode destinationNode,
			IDoiGraphInclusionEdge inclusionEdge) {
		this.internalSimpleGraph.addDirectedEdge(sourceNode, destinationNode, inclusionEdge, false);
	}



	public IDoiGraphNode getNodeByStringPath(IStringPath stringPath) {
		// Lookup uses the path's string form, so a node is found only if its identifier equals
		// stringPath.toString(); a null path throws NullPointerException.
		return this.internalSimpleGraph.getNodeIfExistsByIdentifier(stringPath.toString());
	}




	/**
	 * Returns the edges whose destination is this node, as recorded by addConnectingEdge.
	 */
	public Collection<IDoiGraphInclusionEdge> getAllEdgesReachingIntoNode(
			IDoiGraphNode node) {
			return internalSimpleGraph.getEdgesReachingIntoNode(node);
	}


}
