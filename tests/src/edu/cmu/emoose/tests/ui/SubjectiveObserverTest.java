/*
 * Drives the subjective observer plugin inside a running workbench. Its commands are run through
 * the handler service, and the dialogs and popups they open are found among the display's shells.
 * Those widgets are operated by sending synthetic key and selection events straight to their
 * listeners, and the filed observation events are then taken from the observer's event queue.
 * Every widget access goes through ui, which runs on the display thread with syncExec and rethrows
 * failures on the test thread. The tests share the plugin's singletons, so one test's events can
 * still sit in the queue; takeFromQueue removes only the match, and observations added to the
 * model are removed again in finally blocks.
 */
package edu.cmu.emoose.tests.ui;

import static edu.cmu.emoose.tests.ui.LocalTagsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eclipsebasedsubjectiveobserver.Activator;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon.ClientModeType;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationCreator;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ObservationsFactory;
import edu.cmu.emoose.framework.client.eclipse.common.model.tasks.EMooseTaskModel;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls.BackgroundRecordingStatusControl;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.creation.CreateCompletionObservationForTaskStartObservationJob;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.embedder.DirectTagCommentEmbedder;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers.CreateSubjectiveObservationUsingPopupsCommandHandler;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences.EclipseSubjectiveObservationsPreferenceConstants;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences.EclipseSubjectiveObservationsPreferencePage;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.views.ObservationInputView;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.utils.collections.IIntervalsCollection;
import edu.cmu.emoose.framework.common.utils.collections.IntervalRecord;

/** 006: the commands, the status control, the view and the preference page, as registered in its plugin.xml; the task completion job. */
public class SubjectiveObserverTest {

	/**
	 * Prefix of the command ids; each test appends the command's short name.
	 */
	static final String CMD = "edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.commands.";

	@BeforeAll
	public static void sendToNoBroker() {
		// queued events must reach no broker from these tests
		Activator.getDefault().getPreferenceStore().setValue(EclipseSubjectiveObservationsPreferenceConstants.P_AMQBROKERADDRESS, "tcp://localhost:1");
	}

	@Test
	public void popupsWriteTheTagIntoTheJavadocWhichBecomesAnObservationOnSave() throws Exception {
		// A DirectTagCommentEmbedder in lightweight mode is set as the alternate creator only when
		// none is set yet, so one already installed is left in place.
		if (SubjectiveObserverManager.getInstance().getAlternateSubjectiveObservationCreatorViaCode() == null)
			SubjectiveObserverManager.getInstance().setAlternateSubjectiveObservationCreatorViaCode(new DirectTagCommentEmbedder(ClientModeType.LIGHTWEIGHT));
		startMonitoringAndWaitUntilListening();
		IFile file = createJavaFile("PopupsProject", "B.java", "public class B {\n\t/**\n\t * Goes.\n\t */\n\tpublic void go() {\n\t\tint x = 1;\n\t}\n}\n");
		ITextEditor editor = ui(() -> {
			try {
				ITextEditor opened = (ITextEditor) JavaUI.openInEditor(JavaCore.create(file));
				// The caret goes to "int x" with a zero-length selection, inside go(); the
				// expected text below shows the tag landing in go()'s Javadoc.
				opened.selectAndReveal(opened.getDocumentProvider().getDocument(opened.getEditorInput()).get().indexOf("int x"), 0);
				return opened;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		execute(CMD + "CreateSubjectiveObservationUsingPopups");

		// The list entry is chosen by the type's short name from the registry, not by a fixed
		// label.
		String label = ObservationTypeRepresentationsManager.getInstance().getType("observer.subjective.artifactusage.general").getShortName();
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) waitForWidget(org.eclipse.swt.widgets.List.class);
		ui(() -> {
			// pressEnter returns true only so that the lambda yields a value for ui's Supplier.
			list.setSelection(list.indexOf(label));
			return pressEnter(list);
		});
		Text text = (Text) waitForWidget(Text.class);
		ui(() -> {
			text.setText("close the stream first");
			return pressEnter(text);
		});
		// The tag line must appear directly after the " * Goes." line, as "@tag usage.general : "
		// followed by the text typed into the popup.
		waitFor(() -> ui(() -> editor.getDocumentProvider().getDocument(editor.getEditorInput()).get()
				.contains("\t * Goes.\n\t * @tag usage.general : close the stream first")), 30);
		// The returned index is discarded; it exists only because ui takes a Supplier.
		ui(() -> {
			editor.doSave(null);
			return editor.getDocumentProvider().getDocument(editor.getEditorInput()).get().indexOf("/**");
		});
		// Only after the save does the test expect an observation with that text and type to show
		// up.
		waitFor(() -> find("close the stream first", "observer.subjective.artifactusage.general") != null, 60);
		// The editor was already saved, so it is closed without saving again.
		ui(() -> editor.getSite().getPage().closeEditor(editor, false));
	}

	@Test
	public void dialogCommandOpensTheDialogAndFilesItsEventOnOk() throws Exception {
		execute(CMD + "CreateSubjectiveObservationUsingDialog");
		Shell dialog = waitForShell("Creating subjective observation");
		ui(() -> {
			((Text) findControl(dialog, c -> c instanceof Text && c.getParent() instanceof Group && "Observation text".equals(((Group) c.getParent()).getText())))
					.setText("noted in the dialog");
			return pressButton(dialog, "OK");
		});
		// The filed event is the queued one carrying the typed text, and with no type chosen in
		// the dialog it is expected to be free text.
		IObservationEvent filed = takeFromQueue(e -> "noted in the dialog".equals(e.getMessageText()));
		assertEquals("observer.subjective.freetext", filed.getTypeId());
	}

	@Test
	public void backgroundRecordingCommandsChangeTheStatusControl() throws Exception {
		// The status label is found anywhere in the active window's widget tree by the start of
		// its tooltip.
		Label status = ui(() -> (Label) findControl(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				c -> c instanceof Label && ((Label) c).getToolTipText() != null && ((Label) c).getToolTipText().startsWith("Tracks the current status")));
		assertNotNull(status, "the status control is in the status trim");
		Supplier<String> shown = () -> ui(() -> status.getText());

		execute(CMD + "StartRecordingInBackground");
		// Either a text starting with "REC" or the recording message counts as the recording
		// state.
		waitFor(() -> shown.get().startsWith("REC") || shown.get().equals(BackgroundRecordingStatusControl.MESSAGE_RECORDING), 20);
		execute(CMD + "CancelRecordingInBackground");
		waitFor(() -> shown.get().equals(BackgroundRecordingStatusControl.MESSAGE_READY), 20);

		// The start time is taken so the audio event lookup below skips audio events fired before
		// this recording began.
		long start = System.currentTimeMillis();
		execute(CMD + "StartRecordingInBackground");
		waitFor(() -> !shown.get().equals(BackgroundRecordingStatusControl.MESSAGE_READY), 20);
		execute(CMD + "FinishRecordingQuietlyInBackground");
		waitFor(() -> shown.get().equals(BackgroundRecordingStatusControl.MESSAGE_READY), 20);
		// The quietly finished recording must have filed an audio event that carries a sound
		// recording id.
		IObservationEvent audio = takeFromQueue(e -> "observer.subjective.audio.general".equals(e.getTypeId()) && e.getFiringTimestamp() >= start);
		assertNotNull(audio.getStringParameter("Attachment.SoundRecording.Id"));

		execute(CMD + "StartRecordingInBackground");
		waitFor(() -> !shown.get().equals(BackgroundRecordingStatusControl.MESSAGE_READY), 20);
		execute(CMD + "FinishRecordingInBackgroundAndOpen");
		// Finishing with open brings up the creation dialog, and the status is expected back at
		// ready while that dialog is still up; it is then cancelled.
		Shell dialog = waitForShell("Creating subjective observation");
		waitFor(() -> shown.get().equals(BackgroundRecordingStatusControl.MESSAGE_READY), 20);
		ui(() -> pressButton(dialog, "Cancel"));
	}

	@Test
	public void maintenanceCommandRewritesOldTypeIds() throws Exception {
		// The event uses the old type id with "newnote" in it; the maintenance command is expected
		// to file an UPDATE event with the same unique id and the id without "newnote".
		IObservationEvent old = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent(
				"observer.subjective.artifactusage.newnote.restriction", System.currentTimeMillis(), "old restriction", null);
		old.setAssociatedUserName("someone");
		IObservation observation = ObservationsFactory.createRealSubjectiveObservation();
		ObservationCreator.setupObservationFromEvent(old, observation, false);
		ObservationsClientCommon.getObservationsModelSingletonInstance().attemptAddObservation(observation, old);
		try {
			execute(CMD + "ChangeTypesToNewVersion");
			IObservationEvent update = takeFromQueue(e -> e.getUniqueId() == old.getUniqueId());
			assertEquals("observer.subjective.artifactusage.restriction", update.getTypeId());
			assertEquals(IObservationEvent.ObservationEventClassification.UPDATE.ordinal(), update.getClassification());
		} finally {
			// Removing the observation in finally keeps it out of the shared model for later
			// tests, even when an assertion fails.
			ObservationsClientCommon.getObservationsModelSingletonInstance().attemptRemoveObservation(observation, true);
		}
	}

	@Test
	public void completingAStartedTaskFilesTheTaskCompletion() throws Exception {
		// The task starts a minute in the past so the current time falls inside the task's
		// activity.
		long start = System.currentTimeMillis() - 60000;
		IObservationEvent started = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent(
				"observer.subjective.task.high.new", start, "write the parser", null);
		started.setAssociatedUserName("tasker");
		IObservation observation = ObservationsFactory.createRealSubjectiveObservation();
		ObservationCreator.setupObservationFromEvent(started, observation, false);
		ObservationsClientCommon.getObservationsModelSingletonInstance().attemptAddObservation(observation, started);
		try {
			// the task model holds the task as active from its start on, not before it
			IIntervalsCollection<Long> active = EMooseTaskModel.getInstance().getUserTaskModel("tasker").getEMooseTaskContainingCurrentTime(true).getActivityIntervals();
			// With start as the task's start, [start, start+1000] lies inside the active
			// intervals, while [start-1000, start+1000] begins one second too early and must not.
			assertTrue(active.containsInterval(new IntervalRecord<Long>(start, start + 1000)));
			assertFalse(active.containsInterval(new IntervalRecord<Long>(start - 1000, start + 1000)));

			// Joining the job means it has finished before the queue is searched for the
			// completion event.
			Job job = new CreateCompletionObservationForTaskStartObservationJob(null, observation);
			job.schedule();
			job.join();
			IObservationEvent completed = takeFromQueue(e -> "observer.subjective.task.high.completed".equals(e.getTypeId()) && "tasker".equals(e.getAssociatedUserName()));
			assertEquals("write the parser", completed.getMessageText());
			// The completion links back to the start event through its unique id in the dependency
			// parameter.
			assertEquals(started.getUniqueId(), completed.getParameters("Observations.Dependency.ObservationId"));
		} finally {
			ObservationsClientCommon.getObservationsModelSingletonInstance().attemptRemoveObservation(observation, true);
		}
	}

	@Test
	public void viewAndPreferencePageOpen() throws Exception {
		ui(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				assertInstanceOf(ObservationInputView.class, page.showView("edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.views.ObservationInputView"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// The preference dialog is opened without blocking so that the selected page can be
			// checked and the dialog closed within the same ui call.
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
					"edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences.EclipseSubjectiveObservationsPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			assertInstanceOf(EclipseSubjectiveObservationsPreferencePage.class, dialog.getSelectedPage());
			return dialog.close();
		});
		// After the page has been shown, the sound path preference must end with the default sound
		// subdirectory name.
		String soundPath = Activator.getDefault().getPreferenceStore().getString(EclipseSubjectiveObservationsPreferenceConstants.P_SUBJECTIVEOBSERVER_SOUND_PATH);
		assertTrue(soundPath.endsWith(EclipseSubjectiveObservationsPreferenceConstants.PVAL_DEFAULT_SOUND_SUBDIR_NAME), soundPath);
	}

	/**
	 * Runs the supplier on the display thread and blocks until it ends. Result and failure travel
	 * back through AtomicReferences, since the lambda cannot assign locals. RuntimeException and
	 * AssertionError are caught there, an AssertionError being wrapped in a RuntimeException, and
	 * rethrown on the calling thread so a failed check inside fails the test.
	 */
	static <T> T ui(Supplier<T> supplier) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<RuntimeException> failure = new AtomicReference<RuntimeException>();
		Display.getDefault().syncExec(() -> {
			try {
				result.set(supplier.get());
			} catch (RuntimeException | AssertionError e) {
				failure.set(e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e));
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/**
	 * Runs the command through the workbench's handler service with no triggering event, wrapping
	 * any checked exception in a RuntimeException.
	 */
	static void execute(String commandId) {
		ui(() -> {
			try {
				return PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Each poll scans the display's shells in one ui call and keeps the first visible, undisposed
	 * shell whose title equals the given one exactly.
	 */
	static Shell waitForShell(String title) throws InterruptedException {
		AtomicReference<Shell> found = new AtomicReference<Shell>();
		waitFor(() -> {
			found.set(ui(() -> {
				for (Shell shell : Display.getDefault().getShells())
					if (!shell.isDisposed() && shell.isVisible() && title.equals(shell.getText()))
						return shell;
				return null;
			}));
			return found.get() != null;
		}, 30);
		return found.get();
	}

	/** The widget of that class in the visible popup shell of the popups command. */
	static Control waitForWidget(Class<?> type) throws InterruptedException {
		// Within the visible popup shell, the first control of that class in findControl's
		// depth-first order is returned.
		AtomicReference<Control> found = new AtomicReference<Control>();
		waitFor(() -> {
			found.set(ui(() -> {
				for (Shell shell : Display.getDefault().getShells())
					if (!shell.isDisposed() && shell.isVisible() && CreateSubjectiveObservationUsingPopupsCommandHandler.POPUP_SHELL_TITLE_TEXT.equals(shell.getText()))
						return findControl(shell, type::isInstance);
				return null;
			}));
			return found.get() != null;
		}, 30);
		return found.get();
	}

	/**
	 * Depth-first preorder: the control itself is tested first, then each child's subtree in
	 * getChildren order; the first match wins, and null means none matched.
	 */
	static Control findControl(Control control, Predicate<Control> test) {
		if (test.test(control))
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Control found = findControl(child, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * The KeyDown event for Enter goes straight to the control's listeners, not through the
	 * display's input queue.
	 */
	static boolean pressEnter(Control control) {
		Event event = new Event();
		event.keyCode = SWT.CR;
		event.character = '\r';
		control.notifyListeners(SWT.KeyDown, event);
		return true;
	}

	/**
	 * The button is found by its exact label, and an empty Selection event is sent to its
	 * listeners as a click.
	 */
	static boolean pressButton(Shell shell, String text) {
		Button button = (Button) findControl(shell, c -> c instanceof Button && text.equals(((Button) c).getText()));
		button.notifyListeners(SWT.Selection, new Event());
		return true;
	}

	/** Takes the matching event off the subjective observer's queue; the others go back. */
	static IObservationEvent takeFromQueue(Predicate<IObservationEvent> test) throws InterruptedException {
		// Each poll drains the whole queue until dequeue returns null and keeps the first matching
		// event. All the rest, later matches included, are put back in the order they were taken;
		// with no match everything goes back and the poll repeats.
		ObservationEventsQueue queue = SubjectiveObserverManager.getInstance().getObservationsQueue();
		AtomicReference<IObservationEvent> found = new AtomicReference<IObservationEvent>();
		waitFor(() -> {
			List<IObservationEvent> others = new ArrayList<IObservationEvent>();
			for (IObservationEvent event = queue.dequeue(); event != null; event = queue.dequeue())
				if (found.get() == null && test.test(event))
					found.set(event);
				else
					others.add(event);
			others.forEach(queue::enqueue);
			return found.get() != null;
		}, 30);
		return found.get();
	}
}
