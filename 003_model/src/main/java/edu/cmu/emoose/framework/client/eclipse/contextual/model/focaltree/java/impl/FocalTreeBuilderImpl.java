/*
 * Builds a focal tree for one recorded method invocation out of a local DOI graph. It first finds
 * the graph node of the invoking method, searching from the graph root, and then searches from
 * that node for the node of the statically invoked method; if either search fails it throws. The
 * returned root has one child for the statically invoked method, which carries reasoning from one
 * incoming edge and one child per associated observation. It then follows edges marked as
 * supertype or dynamic types and, from each such type node, edges marked as dynamically or
 * supertype-invoked methods, adding a child for each such method that has observations.
 * Observations come from the contextual directives model, which must be set before any tree is
 * built.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationTypeUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAbstractAssociationOfObservations;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IObservationsAssociationModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IObservationsSet;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl.ObservationSetImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalTreeBuilder;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl.FocalNodeObservationImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl.FocalNodeRootImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.IFocalNodeJavaMethodReference;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphInclusionEdge;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodePredicate;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.LocalDoiGraphUtilities;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphConstants;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaDynamicallyInvokedMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaStaticallyInvokedMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaWithinTyperootMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.impl.JavaDocumentModelFactoryImpl;
import edu.cmu.emoose.framework.common.utils.collections.EMooseCollectionUtils;
import edu.cmu.emoose.framework.common.utils.collections.Pair;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jdt.core.IMethod;

public class FocalTreeBuilderImpl implements IFocalTreeBuilder {
	/**
	 * Shared by every instance and returned when a member has no association, so callers can test
	 * isEmpty instead of checking for null.
	 */
	private static final IObservationsSet EMPTY_OBSERVATION_SET = new ObservationSetImpl();
	/**
	 * Read by getObservationsForMember on every lookup, so building a tree while this is unset
	 * fails when observations are first requested.
	 */
	private IContextualDirectivesModel contextualDirectivesModel;

	@Override
	public final IContextualDirectivesModel getContextualDirectivesModel() {
		return contextualDirectivesModel;
	}

	@Override
	public final void setContextualDirectivesModel(
			final IContextualDirectivesModel contextualDirectivesModel) {
		this.contextualDirectivesModel = contextualDirectivesModel;
	}

	/**
	 * Throws RuntimeException when either method cannot be located in the graph; otherwise returns
	 * a root whose single direct child is the statically invoked method, even when that method has
	 * no observations.
	 */
	@Override
	public IFocalNodeRoot buildTreeFromDoiGraphForInvokedMethod(
			final IMethodInvocationRecord invocationRecord,
			final ILocalDoiGraph doiGraph) {
		IMethod sourceMethod = invocationRecord.getSourceMethod();
		JavaElementMemberRef sourceMethodMemberRef = JavaDocumentModelFactoryImpl
				.getInstance()
				.createJavaElementMemberReferenceFromJavaElement(sourceMethod);
		sourceMethodMemberRef.getFullyQualifiedName();
		// Only nodes of the within-typeroot kind can match here, so the invoking method must
		// appear in the graph as a member of the inspected type root.
		IDoiGraphNode nodeForInvokingMember = searchDoiGraphForDeclaringJavaMethod(
				doiGraph, doiGraph.getRootNode(), sourceMethodMemberRef);
		if (nodeForInvokingMember == null) {
			throw new RuntimeException("Cannot find node for invoking member "
					+ sourceMethod);
		}
		IMethod staticallyInvokedMethod = invocationRecord
				.getBaseTargetMethod();
		JavaElementMemberRef staticallyInvokedMethodMemberRef = JavaDocumentModelFactoryImpl
				.getInstance()
				.createJavaElementMemberReferenceFromJavaElement(
						staticallyInvokedMethod);
		// The search begins at the invoking member's node rather than the root, tying the invoked
		// method to that caller's part of the graph.
		IDoiGraphNode nodeForStaticallyInvokedMember = searchDoiGraphForStaticallyInvokedJavaMethod(
				doiGraph, nodeForInvokingMember,
				staticallyInvokedMethodMemberRef);
		if (nodeForStaticallyInvokedMember == null) {
			throw new RuntimeException("Cannot find node for invoked member "
					+ staticallyInvokedMethod);
		}

		IFocalNodeRoot focalNodeRoot = new FocalNodeRootImpl();
		IFocalNodeJavaMethodReference focalNodeInvokedMethod = new FocalNodeJavaMethodReferenceImpl();
		focalNodeInvokedMethod
				.setAssociatedReference(staticallyInvokedMethodMemberRef);
		focalNodeRoot.addChild(focalNodeInvokedMethod);
		// Only one edge's reasoning is copied. With several incoming edges, which one is chosen
		// depends on getAnyElement. With none, the reasoning fields are left unset.
		Collection<IDoiGraphInclusionEdge> edges = doiGraph
				.getAllEdgesReachingIntoNode(nodeForStaticallyInvokedMember);
		if (edges != null && !edges.isEmpty()) {
			IDoiGraphInclusionEdge edge = (IDoiGraphInclusionEdge) EMooseCollectionUtils
					.getAnyElement(edges);
			focalNodeInvokedMethod
					.setShortInclusionReasoning(edge.getShortReasoning());
			focalNodeInvokedMethod
					.setLongInclusionReasoning(edge.getLongReasoning());
		}

		// A member with no association yields the shared empty set, which sends control to the
		// else branch.
		IObservationsSet observations = getObservationsForMember(staticallyInvokedMethodMemberRef);
		if (!observations.isEmpty()) {
			// There are observations associated with the statically invoked
			// method; add a subtree
			addObservationsSubtree(focalNodeInvokedMethod,
					staticallyInvokedMethodMemberRef, false, observations);
			focalNodeInvokedMethod.setHasAssociatedObservations(true);
		} else {
			focalNodeInvokedMethod.setHasAssociatedObservations(false);
		}

		// Runs whether or not the static target had observations, so dynamic targets can still
		// appear under a method that has no observation children of its own.
		addSubtreeForPossibleDynamicType(focalNodeInvokedMethod,
				nodeForStaticallyInvokedMember, doiGraph);

		return focalNodeRoot;
	}

	/**
	 * First level of a two-step walk, which keeps only neighbors reached through supertype or
	 * dynamic-type edges. Any exception is logged and swallowed, so the caller still gets whatever
	 * tree was built so far.
	 */
	private void addSubtreeForPossibleDynamicType(
			final IFocalNodeJavaMethodReference focalNodeStaticallyInvokedMethod,
			final IDoiGraphNode nodeForStaticallyInvokedMember,
			final ILocalDoiGraph doiGraph) {
		try {
			Vector<Pair<IDoiGraphNode, IDoiGraphInclusionEdge>> pairs = doiGraph
					.getReachableNeighborsForNodeWithEdges(nodeForStaticallyInvokedMember);
			for (Pair<IDoiGraphNode, IDoiGraphInclusionEdge> pair : pairs) {
				IDoiGraphInclusionEdge edge = pair.second;
				DoiGraphConstants.ReferencedArtifactStatus artifactStatus = edge
						.getArtifactStatus();
				// Other edge statuses, such as ordinary references, are ignored at this level.
				if (artifactStatus == DoiGraphConstants.ReferencedArtifactStatus.RESOURCE_CONTAINING_INVOKED_SUPERTYPE
						|| artifactStatus == DoiGraphConstants.ReferencedArtifactStatus.RESOURCE_CONTAINING_INVOKED_DYNAMIC) {
					IDoiGraphNode nodeForDynamicType = pair.first;
					addSubtreeForPossibleDynamicallyInvokedMethods(
							focalNodeStaticallyInvokedMethod,
							nodeForDynamicType, doiGraph);
				}
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Second level: from a type node, keeps only neighbors reached through dynamically invoked or
	 * supertype-invoked edges. Each match goes to the three-argument overload, which takes the
	 * matching edge in place of the graph.
	 */
	private void addSubtreeForPossibleDynamicallyInvokedMethods(
			final IFocalNodeJavaMethodReference focalNodeStaticallyInvokedMethod,
			final IDoiGraphNode nodeForDynamicType,
			final ILocalDoiGraph doiGraph) {
		try {
			Vector<Pair<IDoiGraphNode, IDoiGraphInclusionEdge>> pairs = doiGraph
					.getReachableNeighborsForNodeWithEdges(nodeForDynamicType);
			for (Pair<IDoiGraphNode, IDoiGraphInclusionEdge> pair : pairs) {
				IDoiGraphInclusionEdge edge = pair.second;
				DoiGraphConstants.ReferencedArtifactStatus artifactStatus = edge
						.getArtifactStatus();
				if (artifactStatus == DoiGraphConstants.ReferencedArtifactStatus.ENTITY_INVOKED_DYNAMIC
					|| artifactStatus == DoiGraphConstants.ReferencedArtifactStatus.ELEMENT_INVOKED_SUPERTYPE) {
					IDoiGraphNode nodeForDynamicallyInvokedMethod = pair.first;
					// The edge is handed down so the new child shows why that particular method
					// was included.
					addSubtreeForPossibleDynamicallyInvokedMethods(
							focalNodeStaticallyInvokedMethod,
							nodeForDynamicallyInvokedMethod,
							edge);
				}
			}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Adds one child for a dynamically invoked method, but only if it has observations. A node
	 * that is not a dynamically invoked member reference fails the cast; the exception is caught
	 * and logged, and that method is skipped.
	 */
	private void addSubtreeForPossibleDynamicallyInvokedMethods(
			IFocalNodeJavaMethodReference focalNodeStaticallyInvokedMethod,
			IDoiGraphNode nodeForDynamicallyInvokedMethod,
			IDoiGraphInclusionEdge edge) {
		try {
			DoiGraphNodeJavaDynamicallyInvokedMemberRef dynamicallyInvokedMemberRefNode = 
				(DoiGraphNodeJavaDynamicallyInvokedMemberRef) nodeForDynamicallyInvokedMethod;
			JavaElementMemberRef dynamicallyInvokedMemberRef = 
				(JavaElementMemberRef) dynamicallyInvokedMemberRefNode.getAssociatedReference();
			IObservationsSet observations = getObservationsForMember(dynamicallyInvokedMemberRef);
			// Unlike the statically invoked method, a dynamic target without observations gets no
			// node at all.
			if (observations.isEmpty()) {
				return;
			}
			IFocalNodeJavaMethodReference focalNodeInvokedMethod = new FocalNodeJavaMethodReferenceImpl();
			focalNodeInvokedMethod.setAssociatedReference(dynamicallyInvokedMemberRef);
			// The child is attached before its reasoning and observations are filled in, so a
			// failure later on can leave a partly filled node in the tree.
			focalNodeStaticallyInvokedMethod.addChild(focalNodeInvokedMethod);
			focalNodeInvokedMethod.setShortInclusionReasoning(edge.getShortReasoning());
			focalNodeInvokedMethod.setLongInclusionReasoning(edge.getLongReasoning());
			addObservationsSubtree(focalNodeInvokedMethod, dynamicallyInvokedMemberRef, false, observations);
			focalNodeInvokedMethod.setHasAssociatedObservations(true);
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Looks up the member's association in the directives model and returns all its observations,
	 * or the shared empty set when there is no association.
	 */
	private IObservationsSet getObservationsForMember(
			final JavaElementMemberRef memberRef) {
		IObservationsAssociationModel associationModel = contextualDirectivesModel
				.getObservationsAssociationModel();
		IAbstractAssociationOfObservations observationsAssociation = associationModel
				.getAssociationOfObservations(memberRef);
		if (observationsAssociation == null) {
			// Logged on every miss, including misses for dynamic targets that are then silently
			// skipped.
			EMooseConsoleLog.warning("No observations actually associated with method " + memberRef);
			return EMPTY_OBSERVATION_SET;
		}

		IObservationsSet observations = observationsAssociation
				.getAllAssociatedObservations();
		return observations;
	}

	/**
	 * Adds one observation child per element, in the order getElements yields them. The icon key
	 * depends on the observation's archetype and on the negated locality flag, so non-local
	 * observations request the flagged icon variant.
	 */
	private void addObservationsSubtree(
			final IFocalNodeJavaMethodReference parentNode,
			final JavaElementMemberRef memberRef,
			final boolean isLocalObservation, final IObservationsSet observations) {
		for (IObservation observation : observations.getElements()) {
			IFocalNodeObservation focalNodeObservation = new FocalNodeObservationImpl();
			focalNodeObservation.setAssociatedObservation(observation);

			ObservationTypeUtilities.ObservationArchetype archetype = ObservationTypeUtilities
					.getArchetypeForSingleObservation(observation);
			String iconKey = ObservationTypeUtilities
					.getIconKeyForArchetype(archetype, !isLocalObservation);
			focalNodeObservation.setIconKey(iconKey);

			parentNode.addChild(focalNodeObservation);
		}
	}

	/**
	 * Matches a node only if it is a within-typeroot member reference whose handle identifier
	 * equals that of the given member. For example, a statically invoked node with the same handle
	 * is rejected by the type test before any identifiers are compared.
	 */
	private IDoiGraphNode searchDoiGraphForDeclaringJavaMethod(
			final ILocalDoiGraph doiGraph, final IDoiGraphNode currentNode,
			final JavaElementMemberRef sourceMethodMemberRef) {
		IDoiGraphNodePredicate predicate = new IDoiGraphNodePredicate() {
			@Override
			public boolean isMatch(final IDoiGraphNode node) {
				if (!(node instanceof DoiGraphNodeJavaWithinTyperootMemberRef)) {
					return false;
				} else {
					// Recomputed for each node the search visits; the comparison is exact string
					// equality on Java element handle identifiers.
					String methodIdentifier = sourceMethodMemberRef
							.getHandleIdentifier();

					DoiGraphNodeJavaMemberRef refNode = (DoiGraphNodeJavaMemberRef) node;
					JavaElementMemberRef refInNode = (JavaElementMemberRef) refNode
							.getAssociatedReference();
					String refHandleIdentifier = refInNode
							.getHandleIdentifier();

					if (refHandleIdentifier.equals(methodIdentifier)) {
						return true;
					} else {
						return false;
					}
				}
			}
		};

		return LocalDoiGraphUtilities
				.recursivelySearchDoiGraphForNodeMatchingPredicate(doiGraph,
						currentNode, predicate);
	}

	/**
	 * Mirrors searchDoiGraphForDeclaringJavaMethod but accepts only statically invoked member
	 * nodes, so a declaring-member node for the same method is never returned.
	 */
	private IDoiGraphNode searchDoiGraphForStaticallyInvokedJavaMethod(
			final ILocalDoiGraph doiGraph, final IDoiGraphNode currentNode,
			final JavaElementMemberRef staticallyInvokedMethodMemberRef) {
		IDoiGraphNodePredicate predicate = new IDoiGraphNodePredicate() {
			@Override
			public boolean isMatch(final IDoiGraphNode node) {
				// The type test comes first, so the cast below only ever sees statically invoked
				// member nodes.
				if (!(node instanceof DoiGraphNodeJavaStaticallyInvokedMemberRef)) {
					return false;
				} else {
					String methodIdentifier = staticallyInvokedMethodMemberRef
							.getHandleIdentifier();

					DoiGraphNodeJavaMemberRef refNode = (DoiGraphNodeJavaMemberRef) node;
					JavaElementMemberRef refInNode = (JavaElementMemberRef) refNode
							.getAssociatedReference();
					String refHandleIdentifier = refInNode
							.getHandleIdentifier();

					if (refHandleIdentifier.equals(methodIdentifier)) {
						return true;
					} else {
						return false;
					}
				}
			}
		};

		return LocalDoiGraphUtilities
				.recursivelySearchDoiGraphForNodeMatchingPredicate(doiGraph,
						currentNode, predicate);
	}

}
