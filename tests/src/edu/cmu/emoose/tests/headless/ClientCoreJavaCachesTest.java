/*
 * Checks the Java caches against a throwaway workspace project. Setup builds a Java project whose
 * source folder holds Task, which implements Runnable, and SubTask, which extends it. The tests
 * look Task up by name, read its hierarchy into vectors the caller supplies, and compare member
 * states taken before and after an edit. The project and package are static and shared by both
 * tests, so the edit in the second test leaves Task.run changed for anything that runs after it.
 * The whole project is deleted once all tests finish.
 */
package edu.cmu.emoose.tests.headless;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.client.eclipse.common.java.impl.JavaTypeHierarchyQueriesCache;
import edu.cmu.emoose.framework.client.eclipse.common.java.impl.JavaTypeSeekingCache;
import edu.cmu.emoose.framework.client.eclipse.common.java.impl.MemberStateRepresentation;

/**
 * 001's Java caches: types by name, hierarchies in the order their callers read them, and member
 * states that tell a changed member from an unchanged one.
 */
public class ClientCoreJavaCachesTest {
	/**
	 * Set once in createProject and shared by every test; the member-state test edits Task.java in
	 * place, so the files do not stay as first written.
	 */
	static IProject project;
	static IPackageFragment pkg;

	@BeforeAll
	static void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("ClientCoreCaches");
		project.create(null);
		project.open(null);
		IProjectDescription d = project.getDescription();
		// The Java nature is set before JavaCore.create so that the Java model treats the project
		// as a Java project.
		d.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(d, null);
		IJavaProject javaProject = JavaCore.create(project);
		project.getFolder("src").create(true, true, null);
		// The JRE container supplies java.lang.Object and java.lang.Runnable, which the hierarchy
		// assertions expect as Task's supertypes; without it those types would not resolve.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaRuntime.getDefaultJREContainerEntry(),
				JavaCore.newSourceEntry(project.getFolder("src").getFullPath()) }, project.getFolder("bin").getFullPath(), null);
		pkg = javaProject.getPackageFragmentRoot(project.getFolder("src")).createPackageFragment("core", true, null);
		// Task's empty run() ends on the first "\t}" in this source, which is the offset the
		// member-state test inserts a statement at.
		pkg.createCompilationUnit("Task.java", "package core;\npublic class Task implements Runnable {\n\tpublic void run() {\n\t}\n}\n", true, null);
		pkg.createCompilationUnit("SubTask.java", "package core;\npublic class SubTask extends Task {\n}\n", true, null);
	}

	@AfterAll
	static void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@Test
	public void typesAreFoundByNameAndTheirHierarchiesComeInTheCallersOrder() {
		// The fully qualified name must resolve to the same handle as the one taken directly from
		// Task.java.
		IType task = JavaTypeSeekingCache.getInstance().getValueBlocking("core.Task");
		assertEquals(pkg.getCompilationUnit("Task.java").getType("Task"), task);

		Vector<IType> superClasses = new Vector<IType>(), superInterfaces = new Vector<IType>(), subTypes = new Vector<IType>();
		// The call fills the three vectors and reports success as its boolean result. Only index 0
		// of each is read, so the check covers the first entry: Object leads the superclasses,
		// Runnable the interfaces, SubTask the subtypes.
		assertTrue(JavaTypeHierarchyQueriesCache.getInstance(true).obtainTypeHierarchyDetails(task, superClasses, superInterfaces, subTypes));
		assertEquals("java.lang.Object", superClasses.get(0).getFullyQualifiedName());
		assertEquals("java.lang.Runnable", superInterfaces.get(0).getFullyQualifiedName());
		assertEquals("core.SubTask", subTypes.get(0).getFullyQualifiedName());

		// the cache that does not treat special cases as critical seeks no subtypes
		subTypes.clear();
		// Fresh vectors for the supertypes keep this call apart from the earlier results, and
		// subTypes was cleared, so an empty list shows that this cache added no subtypes.
		assertTrue(JavaTypeHierarchyQueriesCache.getInstance(false).obtainTypeHierarchyDetails(task, new Vector<IType>(), new Vector<IType>(), subTypes));
		assertTrue(subTypes.isEmpty());
	}

	@Test
	public void aMemberStateEqualsAnEarlierOneUntilTheMemberChanges() throws Exception {
		ICompilationUnit unit = pkg.getCompilationUnit("Task.java");
		IMethod run = unit.getType("Task").getMethod("run", new String[0]);
		// A second state is taken a few milliseconds later. The sleep makes the timestamps differ,
		// so the equality asserted next must come from the member's content and not from when the
		// state was taken.
		MemberStateRepresentation before = MemberStateRepresentation.create(run);
		Thread.sleep(5);
		MemberStateRepresentation again = MemberStateRepresentation.create(run);
		assertNotEquals(before.getTimeStamp(), again.getTimeStamp());
		assertEquals(before, again);

		// Inserts a statement at the start of run's closing-brace line and saves, so the body
		// changes while the signature stays the same.
		unit.getBuffer().replace(unit.getSource().indexOf("\t}"), 0, "\t\tSystem.gc();\n");
		unit.save(null, true);
		assertNotEquals(before, MemberStateRepresentation.create(run));
	}
}
