/*
 * Builds a tree-shaped degree-of-interest graph around the Java type root open in the editor
 * context. The graph runs from a root node to the active resource and its methods. It then adds
 * the resources and methods those methods statically invoke, and, if the configuration asks,
 * methods in connected types that may be dynamically invoked in their place.
 * calculateGraphBlocking stores the configuration, context and graph in transient fields that
 * every helper reads, fills the graph in a fixed order, then clears those fields. Nodes are keyed
 * by string paths of handle identifiers, so one element reached by different routes gets separate
 * routed nodes, while standalone paths start at a resource handle and identity edges link routed
 * nodes to them.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyInvocationCache;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphInclusionEdge;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNodeWithStringPath;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculatorInputConfiguration;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.DoiGraphInclusionEdge;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.DoiGraphInclusionEdgeForIdentity;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.LocalDoiGraphCalculatorImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.ILocalDoiGraphCalculatorInputConfigurationJava;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.ILocalDoiGraphCalculatorJava;
import edu.cmu.emoose.framework.common.docmodel.java.IJavaDocumentModelFactory;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.docmodel.java.impl.JavaDocumentModelFactoryImpl;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;
import edu.cmu.emoose.framework.common.utils.collections.impl.StringPathImpl;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaLabelProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;

/**
 * Builds a local degree-of-interest graph for the active Java resource: its
 * methods, the methods they statically invoke, and the possible dynamic
 * targets of those invocations in connected sub- and supertypes.
 */
public class LocalDoiGraphCalculatorJavaImpl extends LocalDoiGraphCalculatorImpl implements ILocalDoiGraphCalculatorJava {

	/**
	 * Graph being filled during one calculation; it is set and cleared by calculateGraphBlocking,
	 * so it is null between calls.
	 */
	protected LocalDoiGraphJavaImpl transientGraph = null;
	/**
	 * Configuration of the current calculation, read for the call-hierarchy cache and for the
	 * dynamic-targets switch.
	 */
	protected ILocalDoiGraphCalculatorInputConfigurationJava transientConfig = null;
	/**
	 * Editor context whose type root seeds the graph.
	 */
	protected EclipseJavaEditorContext transientContext = null;
	/**
	 * Factory that turns IMethod elements into member references whose handle identifiers serve as
	 * path segments.
	 */
	IJavaDocumentModelFactory documentModelFactory = JavaDocumentModelFactoryImpl.getInstance();

	/**
	 * Resource node at a path holding only the active resource handle; set only when
	 * createStandaloneSubgraph is true.
	 */
	DoiGraphNodeJavaTypeRootResourceRef transientNodeForStandaloneActiveResource = null;
	/**
	 * Resource node reached from the root; every method of the active resource hangs off it, so it
	 * must be set before members are added.
	 */
	DoiGraphNodeJavaTypeRootResourceRef transientNodeForRootConnectedActiveResource = null;

	/**
	 * When true, members and statically invoked resources also get standalone nodes linked by
	 * identity edges; the dynamic-target step adds standalone nodes whatever this holds.
	 */
	protected boolean createStandaloneSubgraph = false;

	/**
	 * Returns the Java configuration type that calculateGraphBlocking casts its argument to.
	 */
	@Override
	public ILocalDoiGraphCalculatorInputConfiguration createEmptyInputConfigurationInstance() {
		return new LocalDoiGraphCalculatorInputConfigurationJavaImpl();
	}

	/**
	 * Synchronized because the helpers share the transient fields, and two concurrent calls on one
	 * instance would otherwise overwrite each other's graph and configuration. Returns the filled
	 * graph, or null if an exception escapes the steps below.
	 */
	public synchronized ILocalDoiGraph calculateGraphBlocking(ILocalDoiGraphCalculatorInputConfiguration inputConfig) {
		try {
			// The cast needs a Java configuration such as one from
			// createEmptyInputConfigurationInstance; any other type throws ClassCastException,
			// which is caught below and yields null.
			this.transientConfig = (ILocalDoiGraphCalculatorInputConfigurationJava) inputConfig;
			this.transientContext = (EclipseJavaEditorContext) this.transientConfig.getEclipseContext();

			// Only asserts that the context has a type root.
			figureOutTreatmentOfHierarchies();

			// A fresh graph per call, so graphs returned earlier are not touched by later
			// calculations.
			this.transientGraph = new LocalDoiGraphJavaImpl();
			this.transientGraph.createGraphRoot();

			// The root must already exist, since this step builds the resource path from the
			// root's path.
			addInitialContextResourceToGraph();

			// Must follow the previous step, which sets the root-connected resource node that each
			// member is attached to.
			addSubgraphsForEveryMemberOfResource();

			return this.transientGraph;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the return value is computed, so the caller keeps the graph while this
			// instance drops every reference and is ready for the next call.
			this.transientConfig = null;
			this.transientGraph = null;
			this.transientContext = null;
			this.transientNodeForStandaloneActiveResource = null;
			this.transientNodeForRootConnectedActiveResource = null;
		}

		// Reached only when an exception was caught above.
		return null;
	}

	/**
	 * Adds the active type root as a child of the root, at the root path plus the resource handle,
	 * and records that node; with standalone enabled it also adds a node at a path holding only
	 * the resource handle.
	 */
	private void addInitialContextResourceToGraph() {

		assert (this.transientContext.typeRoot != null);

		JavaTypeRootResourceRef typeRootResourceRef = JavaTypeRootResourceRef
				.create(this.transientContext.typeRoot);

		IDoiGraphNodeRoot rootNode = transientGraph.getRootNode();
		String resourceHandle = typeRootResourceRef.getHandleIdentifier();
		// Cloning keeps the root node's own path unchanged by the append.
		IStringPath stringPathForResourceFromRoot = rootNode.getStringPath().clone().append(resourceHandle);
		DoiGraphNodeJavaTypeRootResourceRef nodeForRootConnectedResource = transientGraph
				.getOrCreateJavaTypeRootResourceRefNode(stringPathForResourceFromRoot,
						typeRootResourceRef);

		IDoiGraphInclusionEdge edgeRootToResource = new DoiGraphInclusionEdge(
				DoiGraphConstants.ReferencedArtifactStatus.RESOURCE_ACTIVE, "Active class", "Active class");
		this.transientGraph.addConnectingEdge(rootNode, nodeForRootConnectedResource, edgeRootToResource);

		this.transientNodeForRootConnectedActiveResource = nodeForRootConnectedResource;

		if (this.createStandaloneSubgraph) {
			// The standalone path starts at the resource handle alone, so it does not depend on
			// the route from the root.
			IStringPath stringPathForStandaloneResource = new StringPathImpl(resourceHandle);
			DoiGraphNodeJavaTypeRootResourceRef nodeForStandaloneResource = transientGraph
					.getOrCreateJavaTypeRootResourceRefNode(stringPathForStandaloneResource,
							typeRootResourceRef);
			// The identity edge runs from the routed node to the standalone node; every standalone
			// link below uses the same direction.
			this.transientGraph.addConnectingEdge(nodeForRootConnectedResource, nodeForStandaloneResource,
					new DoiGraphInclusionEdgeForIdentity());

			this.transientNodeForStandaloneActiveResource = nodeForStandaloneResource;
		}
	}

	/**
	 * An exception while collecting methods is printed and leaves the resource without members;
	 * failures for single methods are caught inside addSubgraphForMethodUnderRootResource, so the
	 * loop goes on.
	 */
	private void addSubgraphsForEveryMemberOfResource() {

		try {

			ITypeRoot typeRoot = this.transientContext.getTypeRoot();

			Collection<IMethod> allMethodsUnderPrimaryType = EclipseJavaUtils
					.collectAllMethodsDeclaredInTypeAndNestedTypes(typeRoot);

			for (IMethod method : allMethodsUnderPrimaryType) {
				addSubgraphForMethodUnderRootResource(method);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a member node under the active resource, then the subgraph of everything that member
	 * invokes.
	 */
	private void addSubgraphForMethodUnderRootResource(IMethod method) {

		try {
			JavaElementMemberRef methodRef = this.documentModelFactory
					.createJavaElementMemberReferenceFromJavaElement(method);

			DoiGraphNodeJavaTypeRootResourceRef nodeForRootConnectedResource = this.transientNodeForRootConnectedActiveResource;
			IStringPath stringPathForResourceFromRoot = nodeForRootConnectedResource.getStringPath();

			String methodHandle = methodRef.getHandleIdentifier();
			// Example: resource path [.., R] plus method handle m gives [.., R, m]; methods with
			// different handles become sibling nodes.
			IStringPath stringPathForMethodFromRootViaResource = stringPathForResourceFromRoot.clone().append(
					methodHandle);
			DoiGraphNodeJavaMemberRef nodeForMethodFromRootViaResource = this.transientGraph
					.getOrCreateJavaUnderRootResourceMemberRefNode(stringPathForMethodFromRootViaResource,
							methodRef);

			// The edge status marks the node as a member of the active resource.
			DoiGraphConstants.ReferencedArtifactStatus artifactStatus = DoiGraphConstants.ReferencedArtifactStatus.ENTITY_MEMBER_IN_ACTIVE_RESOURCE;
			String shortReasoning = "Member";
			String longReasoning = "Member in active resource";
			this.transientGraph.addConnectingEdge(nodeForRootConnectedResource,
					nodeForMethodFromRootViaResource, new DoiGraphInclusionEdge(artifactStatus,
							shortReasoning, longReasoning));

			if (this.createStandaloneSubgraph) {
				DoiGraphNodeJavaTypeRootResourceRef nodeForStandaloneResource = this.transientNodeForStandaloneActiveResource;

				IStringPath stringPathForStandaloneResource = nodeForStandaloneResource.getStringPath();

				// The standalone method path is the standalone resource path plus the method
				// handle, e.g. [R, m].
				IStringPath stringPathForStandaloneMethod = stringPathForStandaloneResource.clone().append(
						methodHandle);
				DoiGraphNodeJavaStandaloneMemberRef nodeForStandaloneMethod = this.transientGraph
						.getOrCreateJavaStandaloneMemberRefNode(stringPathForStandaloneMethod, methodRef);
				this.transientGraph.addConnectingEdge(nodeForMethodFromRootViaResource,
						nodeForStandaloneMethod, new DoiGraphInclusionEdgeForIdentity());

				addSubgraphForInvocationsByMethodUnderResource(methodRef,
						nodeForMethodFromRootViaResource, nodeForStandaloneMethod);
			} else {
				// Null is passed for the standalone node; each downstream use of that node is
				// guarded by createStandaloneSubgraph.
				addSubgraphForInvocationsByMethodUnderResource(methodRef,
						nodeForMethodFromRootViaResource, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds nodes for the methods invoked by the given method, both under the
	 * node reached from the root and, if enabled, under the standalone copy.
	 */
	private void addSubgraphForInvocationsByMethodUnderResource(
			JavaElementMemberRef invokingMethodRef,
			DoiGraphNodeJavaMemberRef nodeForInvokingMethodFromRootViaResource,
			DoiGraphNodeJavaMemberRef nodeForStandaloneInvokingMethod) {

		// Records come from the configuration's call-hierarchy cache via collectInvokedMethods.
		Collection<IMethodInvocationRecord> invokedMethodRecords = collectInvokedMethods(invokingMethodRef);

		// An empty result adds nothing below the invoking method.
		if (invokedMethodRecords.isEmpty()) {
			return;
		}

		// Handle identifiers of invoked methods already added for this invoker,
		// so a statically invoked method is only added once
		Set<String> encounteredInvokedMethods = new HashSet<String>();

		// One set is shared across this loop, so each record's static target is added at most once
		// for this invoker.
		for (IMethodInvocationRecord methodInvocationRecord : invokedMethodRecords) {
			addSubgraphForInvokedMethod(invokingMethodRef, nodeForInvokingMethodFromRootViaResource,
					nodeForStandaloneInvokingMethod, methodInvocationRecord, encounteredInvokedMethods);
		}
	}

	/**
	 * Adds a single node for a statically-invoked method; adds the static
	 * invocation edge.
	 * 
	 * Calls {@link #addSubgraphForDynamicallyInvokedMethod} on the statically
	 * invoked method reference.
	 */
	private void addSubgraphForInvokedMethod(
			JavaElementMemberRef invokingMethodRef,
			DoiGraphNodeJavaMemberRef nodeForInvokingMethodFromRootViaResource,
			DoiGraphNodeJavaMemberRef nodeForStandaloneInvokingMethod,
			IMethodInvocationRecord methodInvocationRecord,
			Set<String> encounteredInvokedMethodsWhileWorkingOnSameInvoker) {

		// Records without a base target method are skipped.
		IMethod staticallyInvokedMethod = methodInvocationRecord.getBaseTargetMethod();
		if (staticallyInvokedMethod == null) {
			return;
		}

		// Two calls from the same invoker to the same method produce one node; the same target
		// reached from another invoker still gets its own node under that invoker's path.
		if (encounteredInvokedMethodsWhileWorkingOnSameInvoker.contains(staticallyInvokedMethod
				.getHandleIdentifier())) {
			return;
		}

		encounteredInvokedMethodsWhileWorkingOnSameInvoker.add(staticallyInvokedMethod
				.getHandleIdentifier());

		JavaElementMemberRef staticallyInvokedMethodRef = this.documentModelFactory
				.createJavaElementMemberReferenceFromJavaElement(staticallyInvokedMethod);

		// Empty paths used as output parameters; the next helper fills them with copyFrom, so they
		// must stay distinct from any node's own path object.
		IStringPath stringPathFromRootThatLeadsToStaticallyInvokedMethod = new StringPathImpl();
		IStringPath stringPathStandaloneThatLeadsToStaticallyInvokedMethod = new StringPathImpl();

		// Afterwards the first path ends at the invoked method's resource node under the invoker;
		// the second does so in the standalone subgraph, or stays empty when standalone is off.
		createNodesForResourceContainingInvokedAndUpdateStringPaths(staticallyInvokedMethodRef,
				nodeForInvokingMethodFromRootViaResource, nodeForStandaloneInvokingMethod,
				stringPathFromRootThatLeadsToStaticallyInvokedMethod,
				stringPathStandaloneThatLeadsToStaticallyInvokedMethod);

		IStringPath stringPathFromRootForStaticallyInvokedMethod = new StringPathImpl();
		IStringPath stringPathStandaloneForStaticallyInvokedMethod = new StringPathImpl();

		// Fills the last two paths with the leading paths plus the invoked method handle and
		// creates nodes at them.
		createNodesForStaticallyInvokedMethodAndUpdateStringPaths(staticallyInvokedMethodRef,
				methodInvocationRecord, stringPathFromRootThatLeadsToStaticallyInvokedMethod,
				stringPathStandaloneThatLeadsToStaticallyInvokedMethod,
				stringPathFromRootForStaticallyInvokedMethod,
				stringPathStandaloneForStaticallyInvokedMethod);

		// Dynamic targets are attached under the statically invoked method's routed node, found
		// again through the path just filled.
		if (shouldAddDynamicInvocationTargets()) {
			addSubgraphForDynamicallyInvokedMethod(staticallyInvokedMethodRef,
					stringPathFromRootForStaticallyInvokedMethod,
					stringPathStandaloneForStaticallyInvokedMethod);
		}
	}

	/**
	 * Dynamic invocation targets are added when the input configuration asks for them.
	 */
	private boolean shouldAddDynamicInvocationTargets() {
		return this.transientConfig.isAddDynamicInvocationsTargets();
	}

	/**
	 * Creates resource nodes for the type root declaring the statically invoked method and writes
	 * their paths into the two output parameters.
	 */
	private void createNodesForResourceContainingInvokedAndUpdateStringPaths(
			JavaElementMemberRef staticallyInvokedMethodRef,
			DoiGraphNodeJavaMemberRef nodeForInvokingMethodFromRootViaResource,
			DoiGraphNodeJavaMemberRef nodeForStandaloneInvokingMethod,
			IStringPath stringPathFromRootThatLeadsToStaticallyInvokedMethod,
			IStringPath stringPathStandaloneThatLeadsToStaticallyInvokedMethod) {
		// ------------------------------------------------------
		// Create a node for the resource containing the statically invoked
		// method (if not existing already) and connect it to the invoking
		// method's node.
		// The output string paths then lead to that resource node, which
		// prepares creating a node for the statically invoked method.
		// ------------------------------------------------------
		JavaTypeRootResourceRef invokedStaticResourceRef = staticallyInvokedMethodRef
				.getAssociatedTypeRoot();
		String invokedStaticResourceHandle = invokedStaticResourceRef.getHandleIdentifier();

		// The standalone path holds only the resource handle S, so every invoker calling into S
		// shares one standalone resource node.
		IStringPath stringPathStandaloneResourceContainingStaticallyInvokedMethod = new StringPathImpl(
				invokedStaticResourceHandle);
		// The routed path nests the resource under the invoking method: invoking path [.., R, m]
		// and handle S give [.., R, m, S].
		IStringPath stringPathFromRootResourceContainingStaticallyInvokedMethod = nodeForInvokingMethodFromRootViaResource
				.getStringPath().clone().append(invokedStaticResourceHandle);
		DoiGraphNodeJavaTypeRootResourceRef nodeForInvokedStaticResourceFromRoot = this.transientGraph
				.getOrCreateJavaTypeRootResourceRefNode(
						stringPathFromRootResourceContainingStaticallyInvokedMethod,
						invokedStaticResourceRef);

		IDoiGraphInclusionEdge edgeRootToResource = new DoiGraphInclusionEdge(
				DoiGraphConstants.ReferencedArtifactStatus.RESOURCE_CONTAINING_INVOKED_STATIC, "Static type",
				"Static type");
		// The edge status marks the resource as one containing a statically invoked target.
		this.transientGraph.addConnectingEdge(nodeForInvokingMethodFromRootViaResource,
				nodeForInvokedStaticResourceFromRoot, edgeRootToResource);

		// copyFrom writes into the caller's object, which the caller reads afterwards, so the
		// parameter must not be reassigned instead.
		stringPathFromRootThatLeadsToStaticallyInvokedMethod
				.copyFrom(stringPathFromRootResourceContainingStaticallyInvokedMethod);

		if (this.createStandaloneSubgraph) {

			DoiGraphNodeJavaTypeRootResourceRef nodeForStandaloneInvokedStaticResource = this.transientGraph
					.getOrCreateJavaTypeRootResourceRefNode(
							stringPathStandaloneResourceContainingStaticallyInvokedMethod,
							invokedStaticResourceRef);
			this.transientGraph.addConnectingEdge(nodeForStandaloneInvokingMethod,
					nodeForStandaloneInvokedStaticResource, new DoiGraphInclusionEdgeForIdentity());

			// Left untouched when standalone is off, so the caller's standalone path stays empty.
			stringPathStandaloneThatLeadsToStaticallyInvokedMethod
					.copyFrom(stringPathStandaloneResourceContainingStaticallyInvokedMethod);

		}
	}

	/**
	 * Fills the two output paths for the invoked method, creates its routed node carrying the
	 * invocation record, and links it to the resource node found at the leading path.
	 */
	private void createNodesForStaticallyInvokedMethodAndUpdateStringPaths(
			JavaElementMemberRef staticallyInvokedMethodRef, IMethodInvocationRecord methodInvocationRecord,
			IStringPath stringPathFromRootThatLeadsToStaticallyInvokedMethod,
			IStringPath stringPathStandaloneThatLeadsToStaticallyInvokedMethod,
			IStringPath stringPathFromRootForStaticallyInvokedMethod,
			IStringPath stringPathStandaloneForStaticallyInvokedMethod) {
		// ------------------------------------------------------
		// Set the string paths of the statically-invoked member as seen from
		// the 'root' and from the 'standalone' resource
		// Add a statically-invoked member node from the 'root' and connect it
		// to the originating 'root' node
		// If enabled, add the 'standalone' member node and connect it to the
		// originating 'standalone' node
		// ------------------------------------------------------
		String staticallyInvokedMethodHandle = staticallyInvokedMethodRef.getHandleIdentifier();

		// Example: leading path [.., R, m, S] and handle n give [.., R, m, S, n].
		stringPathFromRootForStaticallyInvokedMethod
				.copyFrom(stringPathFromRootThatLeadsToStaticallyInvokedMethod);
		stringPathFromRootForStaticallyInvokedMethod.append(staticallyInvokedMethodHandle);

		// With standalone off the leading path is empty, so this path becomes just the method
		// handle; no node is created for it in that case.
		stringPathStandaloneForStaticallyInvokedMethod
				.copyFrom(stringPathStandaloneThatLeadsToStaticallyInvokedMethod);
		stringPathStandaloneForStaticallyInvokedMethod.append(staticallyInvokedMethodHandle);

		DoiGraphNodeJavaStaticallyInvokedMemberRef nodeForStaticallyInvokedMethodFromRootViaResource = this.transientGraph
				.getOrCreateJavaStaticallyInvokedMemberRefNode(
						stringPathFromRootForStaticallyInvokedMethod, staticallyInvokedMethodRef);
		if (nodeForStaticallyInvokedMethodFromRootViaResource == null) {
			EMooseConsoleLog.error("Why would this be an issue that requires duplications?");
		}
		// When one invoker calls the same target twice, only the first record reaches the node,
		// because the caller skips the later duplicates.
		nodeForStaticallyInvokedMethodFromRootViaResource
				.setAssociatedMethodInvocationRecord(methodInvocationRecord);

		// Looks up the resource node created by the previous helper; if it is missing, the
		// RuntimeException is caught in addSubgraphForMethodUnderRootResource, which drops the
		// remaining invocations of that invoking method.
		IDoiGraphNode originatingNodeFromRoot = this.transientGraph
				.getNodeByStringPath(stringPathFromRootThatLeadsToStaticallyInvokedMethod);
		if (originatingNodeFromRoot == null) {
			throw new RuntimeException("Problem retrieving nodes leading to new method");
		}

		IDoiGraphInclusionEdge edgeRootToMethod = new DoiGraphInclusionEdge(
				DoiGraphConstants.ReferencedArtifactStatus.ENTITY_INVOKED_STATIC, "Statically invoked", "Statically invoked");
		this.transientGraph.addConnectingEdge(originatingNodeFromRoot,
				nodeForStaticallyInvokedMethodFromRootViaResource, edgeRootToMethod);

		if (this.createStandaloneSubgraph) {

			DoiGraphNodeJavaStandaloneMemberRef nodeForStaticallyInvokedMethodStandalone = this.transientGraph
					.getOrCreateJavaStandaloneMemberRefNode(stringPathStandaloneForStaticallyInvokedMethod,
							staticallyInvokedMethodRef);
			if (nodeForStaticallyInvokedMethodStandalone == null) {
				throw new RuntimeException("Problem retrieving nodes leading to new method");
			}

			// The standalone leading path is the standalone resource path set by the previous
			// helper.
			IDoiGraphNode originatingNodeFromStandalone = this.transientGraph
					.getNodeByStringPath(stringPathStandaloneThatLeadsToStaticallyInvokedMethod);
			this.transientGraph.addConnectingEdge(originatingNodeFromStandalone,
					nodeForStaticallyInvokedMethodStandalone, new DoiGraphInclusionEdgeForIdentity());
		}
	}

	/**
	 * Looks up the invocation records of a member reference in the configuration's call-hierarchy
	 * cache.
	 */
	private Collection<IMethodInvocationRecord> collectInvokedMethods(JavaElementMemberRef originalMethodRef) {
		// The cast assumes the reference wraps an IMethod, as references built from IMethod in
		// this class do.
		IMethod originalMethod = (IMethod) originalMethodRef.getJavaElement();

		JavaLabelProvider.getInstance().getText(originalMethod);

		IJavaCallHierarchyInvocationCache cache = this.transientConfig
				.getJavaCallHierarchyInvocationCache();

		// Casts the cache value to a Vector of records and returns it as is.
		Vector<IMethodInvocationRecord> invokedMethodRecords = (Vector<IMethodInvocationRecord>) cache
				.getValueBlocking(originalMethod);

		return invokedMethodRecords;
	}

	/**
	 * Much like the above, adds nodes for the types connected to the type of the
	 * statically invoked method, and for the methods in them which may be
	 * dynamically invoked in its place.
	 */
	private void addSubgraphForDynamicallyInvokedMethod(JavaElementMemberRef staticallyInvokedMethodRef,
			IStringPath stringPathFromRootForStaticallyInvokedMethod,
			IStringPath stringPathStandaloneForStaticallyInvokedMethod

	) {
		try {

			IMethod staticallyInvokedMethod = (IMethod) staticallyInvokedMethodRef.getJavaElement();

			ITypeRoot unit = staticallyInvokedMethod.getTypeRoot();

			// The searcher gets the type root of the statically invoked method, not the method
			// itself, so connected types are those of that whole resource.
			JavaDynamicTypesSearcher typeSearcher = new JavaDynamicTypesSearcher();
			typeSearcher.setTreatAllSpecialCasesAsCritical(true);
			typeSearcher.setTypeRoot(unit);
			Collection<JavaDynamicTypeConnection> javaDynamicTypeConnection = typeSearcher
					.calculateConnectedTypes();

			staticallyInvokedMethod.getElementName();

			// cycles counts connections from 1; the callee stops the loop once the count exceeds
			// 300.
			int cycles = 0;
			for (JavaDynamicTypeConnection typeConnection : javaDynamicTypeConnection) {

				cycles++;
				boolean shouldContinue = addSubgraphForDynamicTypeConnection(typeConnection, cycles,
						staticallyInvokedMethod, stringPathFromRootForStaticallyInvokedMethod,
						stringPathStandaloneForStaticallyInvokedMethod);
				// Breaking ends the search for this statically invoked method only; the next
				// record starts a fresh count.
				if (!shouldContinue) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the nodes for one connected type; returns false once the cap of 300
	 * connections has been exceeded.
	 */
	private boolean addSubgraphForDynamicTypeConnection(JavaDynamicTypeConnection typeConnection,
			int cycles, IMethod staticallyInvokedMethod,
			IStringPath stringPathFromRootForStaticallyInvokedMethod,
			IStringPath stringPathStandaloneForStaticallyInvokedMethod

	) {

		try {
			// Example: connections 1 to 300 are processed, and the 301st logs the cap and returns
			// false, so at most 300 reach the code below.
			if (cycles > 300) {
				EMooseConsoleLog.error("Artificial cap 300 placed on the number of dynamic subtypes connected in graph");
				return false;
			}

			JavaDynamicTypeConnection.ConnectionKind connectionKind = typeConnection.getConnectionKind();
			// Superclass and superinterface connections are only logged here and add no nodes,
			// though they still count toward the cap.
			if (connectionKind.equals(JavaDynamicTypeConnection.ConnectionKind.CLASS_SUPERCLASS)
					|| connectionKind.equals(JavaDynamicTypeConnection.ConnectionKind.CLASS_SUPERINTERFACE)) {
				EMooseConsoleLog.log("Method is " + staticallyInvokedMethod);
			} else {
				if (typeConnection.getConnectionKind().equals(typeConnection)) {
					typeConnection.getConnectionKind();
				}
				IJavaElement targetElement = typeConnection.getTargetElement();
				// For the remaining kinds the target element is cast to IType.
				IType possibleDynamicType = (IType) targetElement;
				ITypeRoot typeRootForDynamicType = possibleDynamicType.getTypeRoot();
				// Types without a type root are skipped, and the loop continues.
				if (typeRootForDynamicType == null) {
					// No type root for the connected type
					return true;
				}

				String originalMethodName = staticallyInvokedMethod.getElementName();
				JavaTypeRootResourceRef dynamicallyInvokedResourceRef = JavaTypeRootResourceRef
						.create(typeRootForDynamicType);
				DoiGraphConstants.ReferencedArtifactStatus inclusionStatusForResource = typeConnection
						.getStatusFromDynamicTypeConnection();
				String shortReasoningForResource = typeConnection
						.getShortInclusionReasoningForConnectedResource(originalMethodName);
				String longReasoningForResource = typeConnection
						.getLongInclusionReasoningForConnectedResource(originalMethodName);

				// Methods of the connected type that findIsometricMethods pairs with the
				// statically invoked one; if there are none, the type adds nothing and the loop
				// continues.
				IMethod[] possiblyOverridingMethods = EclipseJavaUtils.findIsometricMethods(
						staticallyInvokedMethod, possibleDynamicType, false);

				if (possiblyOverridingMethods == null || possiblyOverridingMethods.length == 0) {
					return true;
				}

				// ---------------------------------------
				// Add a node for the type root off the statically invoked
				// method, and a standalone node for it
				// ---------------------------------------

				String invokedDynamicResourceHandle = dynamicallyInvokedResourceRef.getHandleIdentifier();

				// The standalone resource path holds only the resource handle, so every statically
				// invoked method reaching this type shares it.
				IStringPath stringPathForStandaloneDynamicallyInvokedResource = new StringPathImpl(
						invokedDynamicResourceHandle);

				// The routed path nests the connected resource under the statically invoked
				// method: [.., S, n] plus T gives [.., S, n, T].
				IStringPath stringPathForDynamicallyInvokedResourceFromRoot = stringPathFromRootForStaticallyInvokedMethod
						.clone().append(invokedDynamicResourceHandle);

				// For this entry, we create a resource
				IDoiGraphNodeWithStringPath nodeForStandaloneDynamicallyInvokedResource = transientGraph
						.getOrCreateJavaTypeRootResourceRefNode(stringPathForStandaloneDynamicallyInvokedResource,
								dynamicallyInvokedResourceRef);

				IDoiGraphNodeWithStringPath nodeForDynamicallyInvokedResourceFromRoot = transientGraph
						.getOrCreateJavaTypeRootResourceRefNode(
								stringPathForDynamicallyInvokedResourceFromRoot, dynamicallyInvokedResourceRef);

				// The statically invoked method's node was created at this path earlier by
				// createNodesForStaticallyInvokedMethodAndUpdateStringPaths.
				IDoiGraphNodeWithStringPath nodeForStaticallyInvokedMethodFromRootViaResource = 
						(IDoiGraphNodeWithStringPath) transientGraph
						.getNodeByStringPath(stringPathFromRootForStaticallyInvokedMethod);

				// Edge status and reasons come from the connection itself, with the static
				// method's name in the reasons.
				transientGraph.addConnectingEdge(nodeForStaticallyInvokedMethodFromRootViaResource,
						nodeForDynamicallyInvokedResourceFromRoot, new DoiGraphInclusionEdge(
								inclusionStatusForResource, shortReasoningForResource,
								longReasoningForResource));

				// Connect the standalone copy
				transientGraph.addConnectingEdge(nodeForDynamicallyInvokedResourceFromRoot,
						nodeForStandaloneDynamicallyInvokedResource, new DoiGraphInclusionEdgeForIdentity());

				// ---------------------------------------
				// Then add each possibly overriding method of this type
				// ---------------------------------------
				for (IMethod dynamicallyInvokedMethod : possiblyOverridingMethods) {

					// Each method gets its own nodes under this type's routed and standalone
					// resource paths.
					addSubgraphForPossiblyDynamicallyInvokedMethods(dynamicallyInvokedMethod, typeConnection,
							staticallyInvokedMethod, stringPathForDynamicallyInvokedResourceFromRoot,
							stringPathForStandaloneDynamicallyInvokedResource);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Adds routed and standalone nodes for one method of a connected type, with the edge status
	 * chosen by the connection kind.
	 */
	private void addSubgraphForPossiblyDynamicallyInvokedMethods(IMethod dynamicallyInvokedMethod,
			JavaDynamicTypeConnection typeConnection, IMethod staticallyInvokedMethod,
			IStringPath stringPathForDynamicallyInvokedResourceFromRoot,
			IStringPath stringPathForStandaloneDynamicallyInvokedResource) {

		// ---------------------------------------
		// Create a node for a method that may be invoked at that type,
		// as a child of the resource node reached from the root, and
		// connect a standalone copy to it
		// ---------------------------------------

		try {

			JavaDynamicTypeConnection.ConnectionKind connectionKind = typeConnection.getConnectionKind();

			DoiGraphConstants.ReferencedArtifactStatus inclusionStatusForDynamicInvocation = null;
			String shortReasoningForMethod = null;
			String longReasoningForMethod = null;

			String originalMethodName = staticallyInvokedMethod.getElementName();

			// ---------------------------------------
			// Status for method node differs when it's a supertype vs subtype
			// connection
			// ---------------------------------------
			if (connectionKind == JavaDynamicTypeConnection.ConnectionKind.CLASS_IMPLEMENTS
					|| connectionKind == JavaDynamicTypeConnection.ConnectionKind.CLASS_SUBCLASS
					|| connectionKind == JavaDynamicTypeConnection.ConnectionKind.CLASS_SUBINTERFACE) {
				// Implementing, subclass and subinterface connections mark the method as
				// dynamically invokable.
				inclusionStatusForDynamicInvocation = DoiGraphConstants.ReferencedArtifactStatus.ENTITY_INVOKED_DYNAMIC;
				shortReasoningForMethod = "Dynamically invokable";
				longReasoningForMethod = "Dynamically invokable invoked by " + originalMethodName;

			} else if (connectionKind == JavaDynamicTypeConnection.ConnectionKind.CLASS_SUPERCLASS) {
				// Superclass and superinterface connections share the supertype status and reason
				// text.
				inclusionStatusForDynamicInvocation = DoiGraphConstants.ReferencedArtifactStatus.ELEMENT_INVOKED_SUPERTYPE;
				shortReasoningForMethod = "Invoked super";
				longReasoningForMethod = "Invoked super invoked by " + originalMethodName;

			} else if (connectionKind == JavaDynamicTypeConnection.ConnectionKind.CLASS_SUPERINTERFACE) {
				inclusionStatusForDynamicInvocation = DoiGraphConstants.ReferencedArtifactStatus.ELEMENT_INVOKED_SUPERTYPE;
				shortReasoningForMethod = "Invoked super";
				longReasoningForMethod = "Invoked super invoked by " + originalMethodName;
			} else {
				// Any other kind throws; the catch below prints it, and this method adds nothing.
				throw new RuntimeException("Unexpected connection type");
			}

			// ---------------------------------------
			// Create the reference to the method
			// ---------------------------------------
			JavaElementMemberRef dynamicallyInvokedMethodRef = new JavaElementMemberRef(
					dynamicallyInvokedMethod);
			// Example: routed resource path [.., n, T] and method handle k give [.., n, T, k]; the
			// standalone path gives [T, k].
			String dynamicallyInvokedMethodHandle = dynamicallyInvokedMethodRef.getHandleIdentifier();

			IStringPath stringPathForStandaloneDynamicallyInvokedMethod = stringPathForStandaloneDynamicallyInvokedResource
					.clone().append(dynamicallyInvokedMethodHandle);
			IStringPath stringPathForDynamicallyInvokedMethodFromRoot = stringPathForDynamicallyInvokedResourceFromRoot
					.clone().append(dynamicallyInvokedMethodHandle);

			// Nodes for the method under the resource and as a standalone copy
			IDoiGraphNodeWithStringPath nodeForDynamicallyInvokedMethodStandalone = transientGraph
					.getOrCreateJavaDynamicallyInvokedMemberRefNode(
							stringPathForStandaloneDynamicallyInvokedMethod, dynamicallyInvokedMethodRef);

			IDoiGraphNodeWithStringPath nodeForDynamicallyInvokedMethodFromRootViaResource = transientGraph
					.getOrCreateJavaDynamicallyInvokedMemberRefNode(
							stringPathForDynamicallyInvokedMethodFromRoot, dynamicallyInvokedMethodRef);
			// Re-fetches the routed resource node that the caller created at this path.
			IDoiGraphNodeWithStringPath nodeForDynamicallyInvokedResourceFromRoot = (IDoiGraphNodeWithStringPath) transientGraph
					.getNodeByStringPath(stringPathForDynamicallyInvokedResourceFromRoot);

			// Connect it from the resource
			transientGraph.addConnectingEdge(nodeForDynamicallyInvokedResourceFromRoot,
					nodeForDynamicallyInvokedMethodFromRootViaResource, new DoiGraphInclusionEdge(
							inclusionStatusForDynamicInvocation, shortReasoningForMethod,
							longReasoningForMethod));

			// Second, connect the version which is standalone
			transientGraph.addConnectingEdge(nodeForDynamicallyInvokedMethodFromRootViaResource,
					nodeForDynamicallyInvokedMethodStandalone, new DoiGraphInclusionEdgeForIdentity());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks only that the editor context has a type root; the assertion runs only when the JVM
	 * enables assertions.
	 */
	private void figureOutTreatmentOfHierarchies() {
		assert (this.transientContext.typeRoot != null);
	}

	private void DEPRECATED_GET_ACTIVE_RESOURCE_FROM_METHOD() {
	}

}
