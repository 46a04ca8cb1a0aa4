/*
 * Builds a small Java project in the workspace and checks the contextual directives model against
 * it. The project holds an interface Shape, its implementation Circle, and a User class whose
 * caller method calls target, Shape.draw and ArrayList.add. setUp creates the project and one
 * shared model that tracks the observations model. Both tests file directives through
 * fileDirective, compute a local DOI graph for User with graph(), and locate nodes in it with
 * find(). The first test follows a directive on a directly called method into the graph and the
 * focal tree, and out again on removal; the second checks that Circle.draw adds its directive only
 * when dynamic invocation targets are enabled.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.Date;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ObservationsFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.ContextualDirectivesModelFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculator;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculatorInputConfiguration;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.LocalDoiGraphUtilities;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaDynamicallyInvokedMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaStaticallyInvokedMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;

/**
 * 003: the local DOI graph over the call hierarchy of a small project, the directives associated
 * with its nodes, and the dynamic-targets flag (in the workbench: the Java label provider needs it).
 */
public class DirectivesModelTest {

	/**
	 * Shared by all tests: setUp fills these once and tearDown releases them, so a directive a
	 * test files stays in the shared model unless the test removes it, as both tests do.
	 */
	static IProject project;
	static ICompilationUnit user;
	/**
	 * target is User.target, which caller calls directly; circleDraw is Circle.draw, which caller
	 * reaches only through its Shape parameter.
	 */
	static IMethod target, circleDraw;
	static IContextualDirectivesModel model;

	@BeforeAll
	static void setUp() throws Exception {
		// The project name is fixed, and IProject.create throws if a resource of that name already
		// exists.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("DirectivesModelTest");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The Java nature is what lets JavaCore.create give this project a classpath and Java
		// model elements.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		src.getFolder("p").create(true, true, null);
		// The source root plus the default JRE container; without the JRE entry
		// java.util.ArrayList would not resolve, and the library call node checked in the first
		// test could not be found.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaRuntime.getDefaultJREContainerEntry() }, null);
		// create prepends a package p header and writes each file under src/p, so find uses the
		// fully qualified names p.Shape, p.Circle and p.User.
		create(src, "Shape", "public interface Shape { void draw(); }");
		create(src, "Circle", "public class Circle implements Shape { public void draw() {} }");
		create(src, "User", "public class User {\n void target() {}\n"
				+ " void caller(Shape s) { target(); s.draw(); new java.util.ArrayList<String>().add(\"x\"); }\n}");
		user = JavaCore.createCompilationUnitFrom(src.getFile("p/User.java"));
		// A method with no parameters is looked up with an empty signature array.
		target = user.getType("User").getMethod("target", new String[0]);
		circleDraw = javaProject.findType("p.Circle").getMethod("draw", new String[0]);

		// The model is synchronized with the observations already present and then tracks later
		// changes, so additions and removals made by the tests reach it.
		model = ContextualDirectivesModelFactory.createContextualDirectivesModel();
		model.synchronizeFromCurrentObservationsModelState();
		model.startTrackingObservationsModel();
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Tracking stops before the project and its files are deleted.
		model.stopTrackingObservationsModel();
		project.delete(true, null);
	}

	static void create(IFolder src, String name, String body) throws Exception {
		src.getFile("p/" + name + ".java").create(new ByteArrayInputStream(("package p;\n" + body).getBytes()), true, null);
	}

	/** A directive filed on the given method, added to the shared observations model. */
	static IObservation fileDirective(IMethod method, String text) {
		ObservationEvent event = new ObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
		event.setUniqueId(ObservationEvent.generateNewUniqueId());
		event.setFilingObserverId(CentralObservationConstants.PRODUCER_ID_SUBJECTIVE);
		event.setTypeId("observer.subjective.freetext");
		event.setMessageText(text);
		event.setAssociatedUserName("user");
		event.setAssociatedRecordingTag("tests");
		IObservation observation = ObservationsFactory.createRealSubjectiveObservation();
		observation.setAssociatedObservationEvent(event);
		observation.setTypeId(event.getTypeId());
		observation.setObservationText(text);
		// as the program's observations have (the model compares observations by it, e.g. when one is removed)
		observation.setTimestamp(new Date());
		// These two handles, the compilation unit's and the method's, are what tie the directive
		// to the method.
		observation.setResourceId(method.getTypeRoot().getHandleIdentifier());
		observation.setEntityId(method.getHandleIdentifier());
		// The observation is added together with its event and returned, so the test can look for
		// it in the graph and remove it later.
		model.getObservationsModel().attemptAddObservation(observation, event);
		return observation;
	}

	/**
	 * Computes the local DOI graph for User.java synchronously; dynamic controls whether targets
	 * of dynamic invocations are added, and a null graph fails the calling test at once.
	 */
	static ILocalDoiGraph graph(boolean dynamic) {
		EclipseJavaEditorContext context = new EclipseJavaEditorContext();
		context.typeRoot = user;
		ILocalDoiGraphCalculator calculator = model.obtainLocalDoiCalculatorForContext(context);
		ILocalDoiGraphCalculatorInputConfiguration configuration = calculator.createEmptyInputConfigurationInstance();
		configuration.configureWithContextualDirectivesFunctionalityModel(model);
		configuration.setEclipseContext(context);
		configuration.setAddDynamicInvocationsTargets(dynamic);
		ILocalDoiGraph graph = calculator.calculateGraphBlocking(configuration);
		assertNotNull(graph);
		return graph;
	}

	/** The first node of the given kind, below the root, that refers to type.method. */
	static IDoiGraphNode find(ILocalDoiGraph graph, Class<?> kind, String type, String method) {
		// The predicate rejects other node kinds before casting and then casts the node's
		// reference down to an IMethod, so kind must be a DoiGraphNodeJavaMemberRef type whose
		// reference is a method. Example: kind DoiGraphNodeJavaStaticallyInvokedMemberRef, type
		// p.User and method target match the node for the call target() inside caller.
		return LocalDoiGraphUtilities.recursivelySearchDoiGraphForNodeMatchingPredicate(graph, graph.getRootNode(), node -> {
			if (!kind.isInstance(node))
				return false;
			IMethod m = (IMethod) ((JavaElementMemberRef) ((DoiGraphNodeJavaMemberRef) node).getAssociatedReference()).getJavaElement();
			return m.getDeclaringType().getFullyQualifiedName().equals(type) && m.getElementName().equals(method);
		});
	}

	@Test
	public void callToMethodWithDirectiveIsInGraphWithItsDirectiveAndFocalTree() {
		// The directive is filed on target, which caller calls directly, so the static graph
		// should already carry it.
		IObservation directive = fileDirective(target, "call target() with care");
		ILocalDoiGraph graph = graph(false);

		DoiGraphNodeJavaStaticallyInvokedMemberRef invoked = (DoiGraphNodeJavaStaticallyInvokedMemberRef) find(graph,
				DoiGraphNodeJavaStaticallyInvokedMemberRef.class, "p.User", "target");
		assertNotNull(invoked);
		// Directives are collected through the model over the subgraph that starts at the invoked
		// node.
		assertTrue(LocalDoiGraphUtilities.collectAllObservationsAssociatedWithSubgraphNodes(graph, invoked, model)
				.contains(directive));
		// a call to a library method is in the graph too, without directives
		IDoiGraphNode add = find(graph, DoiGraphNodeJavaStaticallyInvokedMemberRef.class, "java.util.ArrayList", "add");
		assertNotNull(add);
		assertTrue(LocalDoiGraphUtilities.collectAllObservationsAssociatedWithSubgraphNodes(graph, add, model).isEmpty());

		// the hover's tree: the invoked method with its directive below it
		IFocalNodeRoot root = model.createFocalTreeBuilder()
				.buildTreeFromDoiGraphForInvokedMethod(invoked.getAssociatedMethodInvocationRecord(), graph);
		// The first child is taken as the invoked method and its first child as the directive
		// leaf, so this relies on target having only this one directive.
		IFocalNode methodNode = root.getChildren().iterator().next();
		IFocalNode leaf = methodNode.getChildren().iterator().next();
		assertSame(directive, ((IFocalNodeObservation) leaf).getAssociatedObservation());

		// removing the directive from the observations model removes it from the graph's associations
		model.getObservationsModel().attemptRemoveObservation(directive, true);
		assertTrue(LocalDoiGraphUtilities.collectAllObservationsAssociatedWithSubgraphNodes(graph, invoked, model)
				.isEmpty());
	}

	@Test
	public void dynamicTargetsOnlyWhenConfigured() {
		// The directive goes on Circle.draw, which caller never names; it calls draw only through
		// a Shape parameter.
		IObservation directive = fileDirective(circleDraw, "circles draw slowly");

		ILocalDoiGraph staticGraph = graph(false);
		// Without dynamic targets, s.draw() appears only as a static node for p.Shape.draw, no
		// Circle.draw node exists, and the directive is missing from that node's subgraph.
		IDoiGraphNode staticDraw = find(staticGraph, DoiGraphNodeJavaStaticallyInvokedMemberRef.class, "p.Shape", "draw");
		assertNotNull(staticDraw);
		assertNull(find(staticGraph, DoiGraphNodeJavaDynamicallyInvokedMemberRef.class, "p.Circle", "draw"));
		assertFalse(LocalDoiGraphUtilities.collectAllObservationsAssociatedWithSubgraphNodes(staticGraph, staticDraw, model)
				.contains(directive));

		ILocalDoiGraph dynamicGraph = graph(true);
		// With dynamic targets, a dynamically invoked Circle.draw node is added, and the directive
		// is collected from the subgraph of the static Shape.draw node.
		IDoiGraphNode dynamicDraw = find(dynamicGraph, DoiGraphNodeJavaStaticallyInvokedMemberRef.class, "p.Shape", "draw");
		assertNotNull(find(dynamicGraph, DoiGraphNodeJavaDynamicallyInvokedMemberRef.class, "p.Circle", "draw"));
		Collection<IObservation> observations = LocalDoiGraphUtilities
				.collectAllObservationsAssociatedWithSubgraphNodes(dynamicGraph, dynamicDraw, model);
		assertTrue(observations.contains(directive));
		// Removed so that the shared model carries no directive on Circle.draw into other tests.
		model.getObservationsModel().attemptRemoveObservation(directive, true);
	}
}
