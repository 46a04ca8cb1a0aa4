/*
 * Exercises editor, context, annotation, popup and time utilities inside a running workbench.
 * openJavaEditor creates a project with one class A, whose methods m and n both contain return 1,
 * and opens it in a Java editor that all tests share. Widget work goes through ui, which runs it
 * synchronously on the display thread. The test methods run on another thread and call some
 * utilities directly, to check how they answer away from the display thread. The list popup tests
 * open a popup from a background Job and drive it with synthetic key and selection events.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SwtCallable;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext.ContextAssociationType;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext.ContextType;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.annotations.EclipseAnnotationModelUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorPartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorSelectionUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.codeeditors.JavaEditorsTracker;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.TitledListPopup;
import edu.cmu.emoose.framework.common.utils.time.ui.TimeRangeControl;

/**
 * 007 in the IDE: the context provider and the editor utilities on a Java editor opened on a
 * compilation unit of a test project; popups driven from a background job; the time range control.
 */
public class EclipseUtilitiesTest {
	/**
	 * m and n have identical bodies, so return 1 occurs exactly twice: IN_M is the first
	 * occurrence, inside m, and IN_N the last, inside n, each 8 characters long.
	 */
	static final String SOURCE = "package p;\n\npublic class A {\n\tint m() {\n\t\treturn 1;\n\t}\n\n\tint n() {\n\t\treturn 1;\n\t}\n}\n";
	static final int IN_M = SOURCE.indexOf("return 1"), IN_N = SOURCE.lastIndexOf("return 1");
	static ICompilationUnit unit;
	static IMethod m, n;
	static JavaEditor editor;

	@BeforeAll
	static void openJavaEditor() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("eclipseutilities");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) }, null);
		unit = javaProject.getPackageFragmentRoot(src).createPackageFragment("p", true, null).createCompilationUnit("A.java", SOURCE, true, null);
		m = unit.getType("A").getMethod("m", new String[0]);
		n = unit.getType("A").getMethod("n", new String[0]);
		// JavaEditorsTracker.getInstance runs on the display thread before the editor opens, so
		// the tracker is in place for the editor's selection events; the fallback test depends on
		// the range it records.
		editor = ui(() -> {
			JavaEditorsTracker.getInstance();
			return (JavaEditor) JavaUI.openInEditor(unit);
		});
	}

	@Test
	public void contextOfTheJavaEditorSelectionAskedFromAnotherThread() throws Exception {
		// Selects the 8 characters of return 1 in m on the display thread; the context is then
		// sought from the test thread.
		ui(() -> select(IN_M, 8));
		EclipseContext context = CurrentContextProvider.seekContextByAskingUIThread(null, true, true, true);
		assertEquals(ContextType.JAVA_EDITOR_WITH_SELECTION, context.getContextType());
		EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) context;
		assertEquals("return 1", jeContext.getSelectionText());
		assertEquals(IN_M, jeContext.getSelectionStartOffset());
		assertEquals(IN_M + 8, jeContext.getSelectionEndOffset());
		assertEquals(List.of(m), jeContext.getContainingJavaElements());
		assertEquals(ContextAssociationType.RESOURCE_AND_ENTITY, jeContext.currentlyActiveAssociationType);
		assertEquals("/eclipseutilities/src/p/A.java", jeContext.getResourceFilename());
		assertSame(editor, jeContext.getAssociatedEditorReference());
		// The same editor is also found by the lookup meant for callers away from the display
		// thread.
		assertSame(editor, JavaEditorPartUtilities.getCurrentOrLastOpenJavaEditorOutsideUiThread());
	}

	@Test
	public void emptyEditorSelectionFallsBackToTheLastTrackedOne() throws Exception {
		EclipseJavaEditorContext context = ui(() -> {
			// Activates the editor and selects return 1 in n, a range the tracker records.
			select(IN_N, 8);
			// moves the caret to the start without a selection event, so the tracker keeps the range
			editor.getViewer().getTextWidget().setSelection(0);
			// The widget selection is now empty at offset 0, yet the context still reports n's
			// range of length 8, taken from the tracker.
			return (EclipseJavaEditorContext) CurrentContextProvider.seekContextFromCurrentState(false, true, true);
		});
		assertEquals(ContextType.JAVA_EDITOR_WITH_SELECTION, context.getContextType());
		assertEquals("return 1", context.getSelectionText());
		assertEquals(IN_N, context.getSelectionStartOffset());
		assertEquals(8, context.getSelectionLength());
		assertEquals(List.of(n), context.getContainingJavaElements());
	}

	@Test
	public void editorOfAViewerAndTheLastJavaEditorWhileAViewIsActive() throws Exception {
		Object[] found = ui(() -> {
			select(0, 0);
			Object ofViewer = JavaEditorPartUtilities.getEditorPartCorrespondingToTextViewer(editor.getViewer());
			Shell shell = new Shell();
			// A viewer in a throwaway shell belongs to no editor, so this lookup returns null; the
			// shell is disposed right away.
			Object ofOtherViewer = JavaEditorPartUtilities.getEditorPartCorrespondingToTextViewer(new TextViewer(shell, SWT.NONE));
			shell.dispose();
			// Showing the Problems view makes a view the active part: afterwards no current Java
			// editor is reported, the last open editor is still returned off the display thread,
			// and the context type becomes VIEW.
			editor.getSite().getPage().showView(IPageLayout.ID_PROBLEM_VIEW);
			return new Object[] { ofViewer, ofOtherViewer, JavaEditorPartUtilities.getCurrentJavaEditorIfAny() };
		});
		assertSame(editor, found[0]);
		assertNull(found[1]);
		assertNull(found[2]);
		assertSame(editor, JavaEditorPartUtilities.getCurrentOrLastOpenJavaEditorOutsideUiThread());
		EclipseContext ofView = CurrentContextProvider.seekContextByAskingUIThread(null, true, true, true);
		assertEquals(ContextType.VIEW, ofView.getContextType());
	}

	@Test
	public void annotationsOverlappingARegion() throws Exception {
		Object[] found = ui(() -> {
			IAnnotationModel model = EclipseAnnotationModelUtilities.getAnnotationModelFromTextViewer(editor.getViewer());
			Annotation ours = new Annotation("edu.cmu.emoose.test", false, "ours");
			Annotation other = new Annotation("org.other.test", false, "other");
			// Both annotations cover return 1 in m, from IN_M for 8 characters.
			model.addAnnotation(ours, new Position(IN_M, 8));
			model.addAnnotation(other, new Position(IN_M, 8));
			// A zero-length region 2 characters into that range still overlaps both annotations,
			// and with false both types come back; with true only ours is kept. A region at IN_N
			// overlaps neither annotation.
			Vector<Annotation> all = EclipseAnnotationModelUtilities.getAllEMooseAnnotationsForRegion(new Region(IN_M + 2, 0), model, false);
			Vector<Annotation> onlyOurs = EclipseAnnotationModelUtilities.getAllEMooseAnnotationsForRegion(new Region(IN_M + 2, 3), model, true);
			Vector<Annotation> elsewhere = EclipseAnnotationModelUtilities.getAllEMooseAnnotationsForRegion(new Region(IN_N, 8), model, false);
			model.removeAnnotation(ours);
			model.removeAnnotation(other);
			Shell shell = new Shell();
			// A new TextViewer in a throwaway shell, with no document set, is expected to give a
			// null annotation model.
			IAnnotationModel ofTextViewer = EclipseAnnotationModelUtilities.getAnnotationModelFromTextViewer(new TextViewer(shell, SWT.NONE));
			shell.dispose();
			// Results are packed into an array so the assertions run on the test thread, after the
			// annotations are removed again.
			return new Object[] { all.contains(ours) && all.contains(other), onlyOurs.contains(ours) && !onlyOurs.contains(other),
					elsewhere.contains(ours), ofTextViewer };
		});
		assertArrayEquals(new Object[] { true, true, false, null }, found);
	}

	@Test
	public void recordedSelectionIsFoundAgainInTheElement() throws Exception {
		Position header = JavaEditorSelectionUtilities.calculateHeaderPositionForElement(m);
		// The header position starts at the method name's offset with length 1, and a second call
		// for the same element gives an equal position.
		assertEquals(new Position(m.getNameRange().getOffset(), 1), header);
		assertEquals(header, JavaEditorSelectionUtilities.calculateHeaderPositionForElement(m));
		// still in place; moved within the method; found twice in the file; gone
		assertArrayEquals(new Position[] { new Position(IN_M, 8) }, JavaEditorSelectionUtilities.determineActualSelectionPositions(m, "return 1", new Position(IN_M, 8)));
		// A position recorded 5 characters early inside m is corrected to the real one. Searching
		// the whole unit from offset 3 returns both occurrences in document order. Text absent
		// from m yields an empty array.
		assertArrayEquals(new Position[] { new Position(IN_M, 8) }, JavaEditorSelectionUtilities.determineActualSelectionPositions(m, "return 1", new Position(IN_M - 5, 8)));
		assertArrayEquals(new Position[] { new Position(IN_M, 8), new Position(IN_N, 8) }, JavaEditorSelectionUtilities.determineActualSelectionPositions(unit, "return 1", new Position(3, 8)));
		assertEquals(0, JavaEditorSelectionUtilities.determineActualSelectionPositions(m, "return 2", new Position(IN_M, 8)).length);
	}

	@Test
	public void listPopupAnsweredFromABackgroundJob() throws Exception {
		// Selecting index 2 and pressing Enter returns c, the third item; Escape and closing the
		// shell both return null rather than the unset marker.
		assertEquals("c", answerListPopup(shell -> {
			((org.eclipse.swt.widgets.List) find(shell, org.eclipse.swt.widgets.List.class)).setSelection(2);
			key(shell, SWT.CR);
		}));
		assertNull(answerListPopup(shell -> key(shell, SWT.ESC)));
		assertNull(answerListPopup(Shell::close));
	}

	@Test
	public void listPopupReportsEverySelectionChange() throws Exception {
		// A Vector, because the handler adds to it on the display thread and the test thread reads
		// it.
		List<Integer> approved = new Vector<>();
		TitledListPopup popup = new TitledListPopup("EUT join", "query") {
			@Override
			protected void handleSelectionApproval(int selectionIndex) {
				approved.add(selectionIndex);
			}
		};
		ui(() -> {
			popup.setRecommendedPopupLocation(new Point(10, 10));
			popup.createAndShow(EclipsePartUtilities.obtainShellFromWorkbench());
			popup.getList().setSelection(1);
			// The Selection event is sent by hand so the handler sees index 1.
			popup.getList().notifyListeners(SWT.Selection, new Event());
			popup.dispose();
			return null;
		});
		// (GTK also reports the programmatic selection itself)
		assertEquals(1, approved.get(approved.size() - 1));
	}

	@Test
	public void timeRangeSetsADayThatTheShownMonthLacks() throws Exception {
		// february keeps the current milliseconds from Calendar.getInstance, while march's are
		// fixed at 456, so the equality below also compares milliseconds.
		Calendar february = Calendar.getInstance(), march = Calendar.getInstance();
		february.set(2025, Calendar.FEBRUARY, 10, 10, 20, 30);
		march.set(2025, Calendar.MARCH, 31, 11, 22, 33);
		march.set(Calendar.MILLISECOND, 456);
		assertEquals(march.getTime(), ui(() -> {
			Shell shell = new Shell();
			TimeRangeControl control = new TimeRangeControl(shell);
			// The control first shows a February timestamp and is then set to the 31st of March, a
			// day February lacks; the start time read back must equal the second timestamp
			// exactly.
			control.setFromTimestamp(february.getTime(), null);
			control.setFromTimestamp(march.getTime(), null);
			// The shell is disposed even if the extraction throws.
			try {
				return control.extractStartTime();
			} finally {
				shell.dispose();
			}
		}));
	}

	/** Opens the list popup from a job, lets the answer act on its shell, and returns the job's result. */
	static String answerListPopup(ShellAction answer) throws Exception {
		// Starts as unset, so a job that never stores a result can be told apart from one that
		// stores null.
		AtomicReference<String> result = new AtomicReference<>("unset");
		Job job = new Job("EUT popup") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The popup is given b as its preselected item, checked below as index 1; the job
				// stays in this call until the popup is answered, which is why join comes after
				// the answer.
				result.set(PopupProvider.obtainStringViaLabeledListbox(EclipsePartUtilities.obtainAnyShell(), false, "EUT list", "Pick one", "b", new String[] { "a", "b", "c" }));
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		Shell shell = null;
		// Polls up to 100 times, 100 ms apart, for about ten seconds in all, looking on the
		// display thread for an undisposed shell titled EUT list.
		for (int i = 0; i < 100 && shell == null; i++) {
			Thread.sleep(100);
			shell = ui(() -> {
				for (Shell s : Display.getDefault().getShells())
					if (!s.isDisposed() && "EUT list".equals(s.getText()))
						return s;
				return null;
			});
		}
		assertNotNull(shell);
		// Copied into an effectively final local so the lambdas below can capture it.
		Shell popupShell = shell;
		assertEquals(1, (int) ui(() -> ((org.eclipse.swt.widgets.List) find(popupShell, org.eclipse.swt.widgets.List.class)).getSelectionIndex()));
		ui(() -> {
			answer.act(popupShell);
			return null;
		});
		// Waits up to 10000 ms; the state check then requires that the job has finished rather
		// than timed out.
		job.join(10000, null);
		assertEquals(Job.NONE, job.getState());
		return result.get();
	}

	interface ShellAction {
		void act(Shell shell);
	}

	/**
	 * Sends a synthetic KeyDown with the given keyCode straight to the first List in the shell,
	 * bypassing the OS event queue.
	 */
	static void key(Shell shell, int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		find(shell, org.eclipse.swt.widgets.List.class).notifyListeners(SWT.KeyDown, event);
	}

	/**
	 * Depth-first search: returns the first direct child of the type, else the result from the
	 * first composite child whose subtree contains one, or null if none does. A matching subtree
	 * is searched twice, once to test and once to return.
	 */
	static Control find(Composite parent, Class<?> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof Composite && find((Composite) child, type) != null)
				return find((Composite) child, type);
		}
		return null;
	}

	/**
	 * Activates the editor before setting the range, so it is the active part when the context is
	 * sought; returns null only so it can serve as a ui callable.
	 */
	static Object select(int offset, int length) {
		editor.getSite().getPage().activate(editor);
		editor.getViewer().setSelectedRange(offset, length);
		return null;
	}

	/**
	 * Runs the callable synchronously on the workbench display and hands its result, or its
	 * exception, back to the calling thread.
	 */
	static <T> T ui(SwtCallable<T, Exception> callable) throws Exception {
		return PlatformUI.getWorkbench().getDisplay().syncCall(callable);
	}
}
