package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAbstractAssociationOfObservations;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IObservationsAssociationModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Searches and collections over a local DOI graph.
 */
public class LocalDoiGraphUtilities
{
	/**
	 * Depth-first search for the first node below currentNode (currentNode itself excluded) that
	 * matches the predicate; returns null when there is no match.
	 */
	public static IDoiGraphNode recursivelySearchDoiGraphForNodeMatchingPredicate(ILocalDoiGraph doiGraph,
			IDoiGraphNode currentNode, IDoiGraphNodePredicate predicate)
	{
		// Each search gets a fresh visited set, so that cycles and shared subgraphs cannot make
		// the recursion run forever.
		return recursivelySearchDoiGraphForNodeMatchingPredicate(doiGraph, currentNode, predicate,
				new HashSet<IDoiGraphNode>());
	}

	private static IDoiGraphNode recursivelySearchDoiGraphForNodeMatchingPredicate(ILocalDoiGraph doiGraph,
			IDoiGraphNode currentNode, IDoiGraphNodePredicate predicate, Set<IDoiGraphNode> visitedNodes)
	{
		for (IDoiGraphNode neighbor : doiGraph.getReachableNeighborsForNode(currentNode))
		{
			// A node reached along several paths is searched only once
			if (!visitedNodes.add(neighbor))
				continue;
			// A matching node is returned without searching below it.
			if (predicate.isMatch(neighbor))
				return neighbor;
			IDoiGraphNode result = recursivelySearchDoiGraphForNodeMatchingPredicate(doiGraph, neighbor,
					predicate, visitedNodes);
			// Depth first: a match anywhere below an earlier neighbor wins over every later
			// neighbor.
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * Collects the observations associated with the references held by startNode and by every node
	 * reachable from it; each observation is returned once.
	 */
	public static Collection<IObservation> collectAllObservationsAssociatedWithSubgraphNodes(ILocalDoiGraph doiGraph,
			IDoiGraphNode startNode, IContextualDirectivesModel contextualDirectivesModel)
	{
		IObservationsAssociationModel associationModel = contextualDirectivesModel.getObservationsAssociationModel();
		// LinkedHashSet drops observations shared by several nodes and keeps the order in which
		// they were first met.
		Set<IObservation> results = new LinkedHashSet<IObservation>();
		Set<IDoiGraphNode> visitedNodes = new HashSet<IDoiGraphNode>();
		// startNode is marked before the walk, so a cycle leading back to it does not collect it a
		// second time.
		visitedNodes.add(startNode);
		recursivelyCollectObservations(doiGraph, startNode, associationModel, visitedNodes, results);
		return results;
	}

	private static void recursivelyCollectObservations(ILocalDoiGraph doiGraph, IDoiGraphNode currentNode,
			IObservationsAssociationModel associationModel, Set<IDoiGraphNode> visitedNodes, Set<IObservation> results)
	{
		// Only nodes holding a reference can have associated observations
		if (currentNode instanceof IDoiGraphNodeContainingReference)
		{
			IAbstractAssociationOfObservations association = associationModel
					.getAssociationOfObservations(((IDoiGraphNodeContainingReference) currentNode).getAssociatedReference());
			// A reference may have no association, and then it adds nothing.
			if (association != null)
				results.addAll(association.getAllAssociatedObservations().getElements());
		}
		for (IDoiGraphNode neighbor : doiGraph.getReachableNeighborsForNode(currentNode))
		{
			// add returns false for a node already visited, which ends the walk on cycles and
			// shared subgraphs.
			if (visitedNodes.add(neighbor))
				recursivelyCollectObservations(doiGraph, neighbor, associationModel, visitedNodes, results);
		}
	}
}
