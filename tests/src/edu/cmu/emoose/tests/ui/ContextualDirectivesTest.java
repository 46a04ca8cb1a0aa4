/*
 * Opens a real Java editor on a small class and checks the contextual directive decorations in it.
 * Setup makes sure the contextual functionality is running, builds Sink and Calls, adds two
 * directives straight into the observations model, opens Calls.java, and waits until the call to
 * ArrayList.add is decorated. The tests read the editor's annotation model, query the hover,
 * change the functionality's preferences and edit the document. Each one polls with waitFor, since
 * decorations may appear some time after a change. editor, store and onAdd are static and shared,
 * so a test that changes a preference or the text restores it in finally.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jdt.internal.ui.text.java.hover.BestMatchHover;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationCreator;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ObservationsFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityPlugin;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityStartup;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.preferences.ContextualDirectivesFunctionalityPreferenceConstants;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.EMooseContextualAnnotationInfo;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotation;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotationForElementHeaderInCode;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseCodeReferenceCarryingObservationsAnnotation;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.EMooseAnnotationInformationControlWithJavadocAndTree;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants.ObservationMarkingType;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationMechanismObjectsFactory;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;

/**
 * 002/003/004: a directive on ArrayList.add(E) and one on a method of the edited class decorate the
 * Java editor; the hover over the call lists the directive and rates it; the preferences change
 * what is decorated.
 */
@SuppressWarnings("restriction")
public class ContextualDirectivesTest {

	/**
	 * Calls implements Sink, so the call sink.put() in run may reach Calls.put; run also calls
	 * list.add.
	 */
	static final String SOURCE = "package demo;\n\nimport java.util.ArrayList;\n\npublic class Calls implements Sink {\n"
			+ "\tpublic void put() {\n\t}\n\n\tvoid run(ArrayList<String> list, Sink sink) {\n"
			+ "\t\tlist.add(\"a\");\n\t\tsink.put();\n\t}\n}\n";
	/**
	 * Offset of "add" in list.add("a"); decorated checks the single character at this offset.
	 */
	static final int CALL_ADD = SOURCE.indexOf("add(\"a\")");
	/**
	 * "put();" followed by the closing braces occurs only at the sink.put() call, so this is the
	 * call site and not the declaration.
	 */
	static final int CALL_PUT = SOURCE.indexOf("put();\n\t}\n}");
	/**
	 * "put() {" occurs only in the declaration, so this is the header offset.
	 */
	static final int HEADER_PUT = SOURCE.indexOf("put() {");

	static IProject project;
	static IPackageFragment pkg;
	static JavaEditor editor;
	static IObservation onAdd;
	static IPreferenceStore store;

	@BeforeAll
	static void openEditorOnCodeWithDirectives() throws Exception {
		// 010's early startup starts the functionality; it is started here only if that did not happen
		if (!waitFor(() -> ContextualDirectivesFunctionalityStartup.getContextualDirectivesModel() != null, 20000))
			new ContextualDirectivesFunctionalityStartup().startup();
		store = ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore();

		project = ResourcesPlugin.getWorkspace().getRoot().getProject("Directives");
		project.create(null);
		project.open(null);
		IProjectDescription d = project.getDescription();
		d.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(d, null);
		project.getFolder("src").create(true, true, null);
		IJavaProject jp = JavaCore.create(project);
		// The JRE container is needed so that findType can locate java.util.ArrayList for the
		// first directive.
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFolder("src").getFullPath()),
				JavaRuntime.getDefaultJREContainerEntry() }, project.getFolder("bin").getFullPath(), null);
		pkg = jp.getPackageFragmentRoot(project.getFolder("src")).createPackageFragment("demo", true, null);
		pkg.createCompilationUnit("Sink.java", "package demo;\n\npublic interface Sink {\n\tvoid put();\n}\n", true, null);
		ICompilationUnit cu = pkg.createCompilationUnit("Calls.java", SOURCE, true, null);

		// "TE;" is the signature of the type variable E, so this picks add(E) and not add(int, E).
		IMethod add = jp.findType("java.util.ArrayList").getMethod("add", new String[] { "TE;" });
		assertTrue(add.exists());
		onAdd = addDirective(add, "Ensure the capacity before adding many elements");
		addDirective(cu.getType("Calls").getMethod("put", new String[0]), "Call put at most once");

		// The editor is opened on the UI thread; the checked exception is wrapped because a
		// Runnable cannot throw it.
		ui(() -> {
			try {
				editor = (JavaEditor) JavaUI.openInEditor(cu);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Setup fails if the call is not decorated within 60 seconds, so every test starts with
		// decorations present.
		assertTrue(waitFor(() -> decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD), 60000),
				"the call to ArrayList.add is decorated");
	}

	@AfterAll
	static void closeEditor() throws Exception {
		// Closed without saving, so edits left behind by a test are discarded before the project
		// is deleted.
		ui(() -> editor.close(false));
		project.delete(true, null);
	}

	/** A directive on the member, put into the observations model as the collections loader does. */
	static IObservation addDirective(IMember member, String text) {
		// The parameters tie the event to the member: its type root handle, its declaring type's
		// name, its handle and its full signature. setupObservationFromEvent must succeed in
		// building the observation from them.
		IObservationEvent event = ObservationMechanismObjectsFactory.createObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
		event.setUniqueId(ObservationMechanismObjectsFactory.generateNewObservationEventUniqueId());
		event.setFiringTimestamp(System.currentTimeMillis());
		event.setFilingTimestamp(System.currentTimeMillis());
		event.setTypeId("observer.subjective.artifactusage.protocol");
		event.setFilingObserverId("SubjectiveObserver.Prepackaged");
		event.setAssociatedRecordingTag("tests");
		event.setMessageText(text);
		event.setParameter("file.portable.name", member.getTypeRoot().getHandleIdentifier());
		event.setParameter("resource.enclosing.java.typename", member.getDeclaringType().getFullyQualifiedName());
		event.setParameter("entity.enclosing.id", member.getHandleIdentifier());
		event.setParameter("entity.enclosing.java.membername", EclipseJavaUtils.getFullySignaturedNameOfMember(member));
		IObservation observation = ObservationsFactory.createRealSubjectiveObservation();
		assertTrue(ObservationCreator.setupObservationFromEvent(event, observation, false));
		// The same observation object is returned, which the hover test looks for in the focal
		// tree.
		ObservationsClientCommon.getObservationsModelSingletonInstance().attemptAddObservation(observation, event, false, false);
		return observation;
	}

	@Test
	public void memberWithDirectiveGetsHeaderAnnotation() {
		// The header annotation on Calls.put comes from the directive on that method.
		assertTrue(waitFor(() -> decorated(EMooseAnnotationForElementHeaderInCode.class, HEADER_PUT), 30000));
		// every type the decorations use has its colour and text style registered
		IAnnotationModel model = editor.getViewer().getAnnotationModel();
		for (Iterator<Annotation> it = model.getAnnotationIterator(); it.hasNext();) {
			Annotation annotation = it.next();
			if (annotation instanceof EMooseAnnotation)
				assertNotNull(EditorsUI.getAnnotationPreferenceLookup().getAnnotationPreference(annotation), annotation.getType());
		}
		// The functionality's preference page must be registered with the workbench under this id.
		assertNotNull(PlatformUI.getWorkbench().getPreferenceManager().find(
				"edu.cmu.emoose.framework.client.eclipse.contextual.functionality.preferences.ContextualDirectivesFunctionalityPreferencePage"));
	}

	@Test
	public void hoverOverTheCallShowsItsDirectiveAndRatesIt() throws Exception {
		// the Java editor's combined hover: ours answers before the Javadoc hover wherever the call's decoration
		// is in place (at moments without it, the Javadoc hover answers)
		BestMatchHover hover = new BestMatchHover(editor);
		List<Object> info = new ArrayList<Object>();
		assertTrue(waitFor(() -> {
			// Each poll puts the newest hover answer at index 0, so the value read after the wait
			// is the one that matched; Region(CALL_ADD, 3) covers "add".
			info.add(0, hover.getHoverInfo2(editor.getViewer(), new Region(CALL_ADD, 3)));
			return info.get(0) instanceof EMooseContextualAnnotationInfo;
		}, 30000));
		EMooseContextualAnnotationInfo annotationInfo = assertInstanceOf(EMooseContextualAnnotationInfo.class, info.get(0));
		// onAdd must be among the observations anywhere in the info's tree of focal nodes.
		assertTrue(observationsIn(annotationInfo.getFocalNodeRoot()).contains(onAdd));

		ui(() -> {
			// the Javadoc browser is left out: there is no web engine under Xvfb
			annotationInfo.setJavadocText(null);
			// The control is built directly instead of by hovering, and it is disposed in finally
			// so its shell does not remain.
			EMooseAnnotationInformationControlWithJavadocAndTree control = new EMooseAnnotationInformationControlWithJavadocAndTree(
					editor.getSite().getShell(), new ToolBarManager(SWT.FLAT));
			try {
				control.setInput(annotationInfo);
				Tree tree = find(control.getShell(), Tree.class);
				// The first observation item in depth-first order is selected so the menu applies
				// to a directive; a Show event makes the menu fill in its items.
				tree.setSelection(observationItem(tree.getItems()));
				Menu menu = tree.getMenu();
				menu.notifyListeners(SWT.Show, new Event());
				MenuItem rateAs1 = null;
				for (MenuItem item : menu.getItems())
					if (item.getText().equals("Rate as 1"))
						rateAs1 = item;
				assertEquals(5, menu.getItemCount());
				rateAs1.notifyListeners(SWT.Selection, new Event());
			} finally {
				control.dispose();
			}
		});
		assertTrue(waitFor(() -> {
			// Ratings may come back as null, which is treated as an empty collection.
			Collection<IObservationEventMarking> markings = ObservationsClientCommon.getObservationsModelSingletonInstance()
					.getObservationsMakingModel().getAllRatingMarkingsForObservation(onAdd);
			for (IObservationEventMarking marking : markings == null ? new ArrayList<IObservationEventMarking>() : markings)
				if (marking.isMarkingType(ObservationMarkingType.RATE_1))
					return true;
			return false;
		}, 10000), "the rating is recorded as a marking of the directive");
	}

	@Test
	public void preferencesChangeWhatIsDecorated() {
		String invocation = ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS;
		String local = ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS;
		String dynamic = ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC;
		String master = ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED;
		// sink.put() reaches the directive on Calls.put only as a possible dynamic target of Sink.put
		assertTrue(waitFor(() -> decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_PUT)
				&& decorated(EMooseAnnotationForElementHeaderInCode.class, HEADER_PUT), 30000));
		try {
			// Each step turns off one preference, waits for its decorations to go, and checks that
			// the others stay: dynamic targets first (CALL_PUT goes, CALL_ADD stays), then
			// invocation decorations (CALL_ADD goes, the header stays), then local ones (the
			// header goes).
			store.setValue(dynamic, false);
			assertTrue(waitFor(() -> !decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_PUT), 30000));
			assertTrue(decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD));

			store.setValue(invocation, false);
			assertTrue(waitFor(() -> !decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD), 30000));
			assertTrue(decorated(EMooseAnnotationForElementHeaderInCode.class, HEADER_PUT));

			store.setValue(local, false);
			assertTrue(waitFor(() -> !decorated(EMooseAnnotationForElementHeaderInCode.class, HEADER_PUT), 30000));

			store.setValue(invocation, true);
			store.setValue(local, true);
			assertTrue(waitFor(() -> decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD)
					&& decorated(EMooseAnnotationForElementHeaderInCode.class, HEADER_PUT), 30000));

			// the master switch removes every decoration, and on again they come back
			store.setValue(master, false);
			assertTrue(waitFor(() -> !decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD)
					&& !decorated(EMooseAnnotationForElementHeaderInCode.class, HEADER_PUT), 30000));
			store.setValue(master, true);
			assertTrue(waitFor(() -> decorated(EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD), 30000));
		} finally {
			// All four preferences return to their defaults even after a failure, so later tests
			// see the decorations again.
			store.setToDefault(dynamic);
			store.setToDefault(invocation);
			store.setToDefault(local);
			store.setToDefault(master);
		}
	}

	@Test
	public void decorationsMovedByAnEditGoWhenSwitchedOff() throws Exception {
		String invocation = ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS;
		Class<EMooseCodeReferenceCarryingObservationsAnnotation> type = EMooseCodeReferenceCarryingObservationsAnnotation.class;
		// the decorations are settled: the same annotations over two seconds
		List<List<Annotation>> seen = new ArrayList<List<Annotation>>();
		// The newest list is at index 0. The check holds once 11 samples exist, the newest equals
		// the one 10 polls earlier (about two seconds at 200 ms a poll), and the call is
		// decorated.
		assertTrue(waitFor(() -> {
			seen.add(0, annotations(type));
			return seen.size() > 10 && seen.get(0).equals(seen.get(10)) && decorated(type, CALL_ADD);
		}, 30000));
		List<Annotation> before = seen.get(0);
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// A newline inserted before the class declaration moves the call one character on, to
		// CALL_ADD + 1.
		int above = SOURCE.indexOf("public class");
		try {
			replace(document, above, 0, "\n");
			// the call is decorated anew for its new line, replacing the decoration that moved with the text
			assertTrue(waitFor(() -> {
				IAnnotationModel model = editor.getViewer().getAnnotationModel();
				for (Annotation annotation : annotations(type))
					if (!before.contains(annotation) && model.getPosition(annotation).getOffset() == CALL_ADD + 1)
						return true;
				return false;
			}, 30000));
			store.setValue(invocation, false);
			// Once invocation decorations are off, none may remain, including the one that moved
			// with the text.
			assertTrue(waitFor(() -> annotations(type).isEmpty(), 30000), "no call decoration is left behind");
		} finally {
			// Takes the newline out again so the offsets computed from SOURCE hold for later
			// tests.
			replace(document, above, 1, "");
			// switched on again once the editor's working copy has the line taken out
			ICompilationUnit cu = pkg.getCompilationUnit("Calls.java");
			// isConsistent is true once the working copy matches its buffer; a JavaModelException
			// counts as not yet.
			waitFor(() -> {
				try {
					return cu.isConsistent();
				} catch (JavaModelException e) {
					return false;
				}
			}, 10000);
			store.setToDefault(invocation);
		}
		assertTrue(waitFor(() -> decorated(type, CALL_ADD), 30000));
	}

	@Test
	public void switchingEditorsMovesTheDecorations() throws Exception {
		// A second class with its own add call, whose offset is taken from this source.
		String source = "package demo;\n\nclass Other {\n\tvoid go(java.util.ArrayList<String> l) {\n\t\tl.add(\"b\");\n\t}\n}\n";
		ICompilationUnit other = pkg.createCompilationUnit("Other.java", source, true, null);
		// A one-element array lets the lambda store the editor it opens.
		JavaEditor[] otherEditor = new JavaEditor[1];
		assertTrue(waitFor(() -> decorated(editor, EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD), 30000));
		try {
			ui(() -> {
				try {
					otherEditor[0] = (JavaEditor) JavaUI.openInEditor(other);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// only the editor that is left loses its decorations
			assertTrue(waitFor(() -> decorated(otherEditor[0], EMooseCodeReferenceCarryingObservationsAnnotation.class, source.indexOf("add("))
					&& !decorated(editor, EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD), 30000));
		} finally {
			ui(() -> {
				if (otherEditor[0] != null)
					otherEditor[0].close(false);
				// Reactivating the first editor brings its decorations back, which the last
				// assertion waits for.
				editor.getSite().getPage().activate(editor);
			});
		}
		assertTrue(waitFor(() -> decorated(editor, EMooseCodeReferenceCarryingObservationsAnnotation.class, CALL_ADD), 30000));
	}

	static boolean decorated(Class<? extends Annotation> type, int offset) {
		return decorated(editor, type, offset);
	}

	/** Whether an annotation of the given class covers the offset in the editor. */
	static boolean decorated(JavaEditor editor, Class<? extends Annotation> type, int offset) {
		IAnnotationModel model = editor.getViewer().getAnnotationModel();
		for (Annotation annotation : annotations(editor, type)) {
			// Annotations without a position are skipped; overlapsWith(offset, 1) tests the single
			// character at offset.
			Position position = model.getPosition(annotation);
			if (position != null && position.overlapsWith(offset, 1))
				return true;
		}
		return false;
	}

	static List<Annotation> annotations(Class<? extends Annotation> type) {
		return annotations(editor, type);
	}

	static List<Annotation> annotations(JavaEditor editor, Class<? extends Annotation> type) {
		List<Annotation> result = new ArrayList<Annotation>();
		for (Iterator<Annotation> it = editor.getViewer().getAnnotationModel().getAnnotationIterator(); it.hasNext();) {
			Annotation annotation = it.next();
			// isInstance also keeps subclasses of the requested annotation class.
			if (type.isInstance(annotation))
				result.add(annotation);
		}
		return result;
	}

	/** Edits the document in the UI thread, as typing does. */
	static void replace(IDocument document, int offset, int length, String text) {
		ui(() -> {
			try {
				document.replace(offset, length, text);
			} catch (BadLocationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	static List<IObservation> observationsIn(IFocalNode node) {
		List<IObservation> result = new ArrayList<IObservation>();
		// Collects the observations of all focal nodes depth-first; a node with null children is a
		// leaf.
		if (node instanceof IFocalNodeObservation)
			result.add(((IFocalNodeObservation) node).getAssociatedObservation());
		if (node.getChildren() != null)
			for (IFocalNode child : node.getChildren())
				result.addAll(observationsIn(child));
		return result;
	}

	static TreeItem observationItem(TreeItem[] items) {
		for (TreeItem item : items) {
			// Returns the first item, depth-first, whose data is an observation node, or null if
			// there is none.
			if (item.getData() instanceof IFocalNodeObservation)
				return item;
			TreeItem found = observationItem(item.getItems());
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Unlike find in the UI jobs test, this also tests the control itself and returns null instead
	 * of failing.
	 */
	static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control))
			return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	static void ui(Runnable runnable) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		Throwable[] failure = new Throwable[1];
		// Any Throwable on the UI thread is saved and rethrown here: Errors such as assertion
		// failures as they are, anything else wrapped in a RuntimeException.
		display.syncExec(() -> {
			try {
				runnable.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new RuntimeException(failure[0]);
	}

	/**
	 * Polls every 200 ms until the deadline, then checks once more, so a condition that turns true
	 * at the end still counts. An interrupt returns false at once, and a timeout returns false
	 * instead of failing the test.
	 */
	static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}
}
