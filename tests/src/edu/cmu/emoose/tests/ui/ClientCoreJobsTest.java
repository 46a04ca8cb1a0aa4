/*
 * Exercises the client's import, export, preference, status, trim and diff features in the running
 * workbench, acting only on what a user would see. Each test runs an action or command, waits for
 * the resulting shell by its title, and fills it in or closes it. Native file dialogs are outside
 * SWT and are driven by running xdotool against this process's windows. SWT popups are found by
 * walking each shell's widget tree and are driven with notifyListeners. All widget access goes
 * through ui, which runs on the display thread and rethrows failures in the test thread, and every
 * wait goes through waitUntil with a 20-second limit.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.diff.BufferDiffManager;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export.ObservationsCollectionExportAction;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ObservationsCollectionLoadingAction;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl.LocalFileBasedObservationCollectionsUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusManager;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusRecord;
import edu.cmu.emoose.framework.client.eclipse.common.ui.trim.ShowUnreadStatusMessagesAction;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventConstructorFromXml;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventsCollection;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventUtilities;
import edu.cmu.emoose.framework.common.observations.observationevent.impl.ObservationEvent;

/**
 * 001 in the IDE, driven as a user does: the file dialog gets its path typed in (xdotool), popups get
 * their answers and are dismissed.
 */
public class ClientCoreJobsTest {
	/**
	 * Titles of the popups that the import and export actions open; waitForShell matches a title
	 * exactly.
	 */
	static final String IMPORT = "Directives Import", EXPORT = "Directives Export";
	/**
	 * Counting up from ten times the current milliseconds keeps event ids unique within a run, and
	 * the start grows with the clock from one run to the next.
	 */
	static long nextId = System.currentTimeMillis() * 10;

	@Test
	public void loadingACollectionFilePutsItsDirectivesIntoTheModel() throws Exception {
		// The name goes into a single-quoted attribute unescaped, so it is written here as &amp;
		// to keep the file well-formed.
		File file = collectionFile("core.load", "Load &amp; co", "call close() after use", "check null");

		new ObservationsCollectionLoadingAction().run();
		// The action opens a native dialog, so the path is typed rather than set through SWT;
		// false takes the open-dialog branch, which first opens the location entry.
		typeInFileDialog(file.getPath(), false);
		assertTrue(dismiss(IMPORT).contains("Successfully loaded directives from " + file.getPath()));

		Vector<IObservation> loaded = model().getAllObservationsForRecordingTag("core.load");
		// texts sorts the messages, so the order in which the model returns them does not matter.
		assertEquals(List.of("call close() after use", "check null"), texts(loaded));
		// metadata read from the file are Strings; the selection they describe is still seen
		assertTrue(ObservationEventUtilities.doesEventHaveExplicitSelection(loaded.get(0).getAssociatedObservationEvent()));
	}

	@Test
	public void aBrokenCollectionFileIsReportedAndLoadsNothing() throws Exception {
		File file = File.createTempFile("broken", ".xml");
		// The XML stops in the middle of a start tag, so reading it fails; comparing the
		// subjective count before and after shows that nothing from the file was added.
		Files.writeString(file.toPath(), "<ExternalizedObservationsCollection collection.id='core.broken'><Obs");
		int before = model().countAllSubjectiveObservations();

		new ObservationsCollectionLoadingAction().run();
		typeInFileDialog(file.getPath(), false);
		assertTrue(dismiss(IMPORT).contains("bad format in " + file.getPath()));
		assertEquals(before, model().countAllSubjectiveObservations());
	}

	@Test
	public void anExportedCollectionLoadsAgainWithTheSameDirectives() throws Exception {
		// The messages hold <, >, & and quotes, so the test checks that the export writes them and
		// the reload gives them back unchanged. load puts them into the model directly, without
		// the import dialog.
		load(collectionXml("core.export", "x", "a <b> & 'c'", "d"));
		File target = new File(Files.createTempDirectory("export").toFile(), "exported.xml");

		new ObservationsCollectionExportAction().run();
		// true marks a save dialog: the path is typed straight into its name field, without
		// ctrl+l.
		typeInFileDialog(target.getPath(), true);
		// The four answers go, in order, to the input popups that the export opens one after
		// another. Each answer waits for its popup to close, so the next call finds the next
		// popup. The third answer becomes the id under which the reload files the directives.
		answer(EXPORT, "Tom's <collection> & more");
		answer(EXPORT, "Tom's");
		answer(EXPORT, "core.reexported");
		answer(EXPORT, "O'Neil & Sons");
		assertTrue(dismiss(EXPORT).contains("Successfully created directives collection file " + target.getPath()));

		// The originals are removed, so the reloaded directives can only be found under the new
		// id.
		for (IObservation o : model().getAllObservationsForRecordingTag("core.export"))
			model().attemptRemoveObservation(o, true);
		new ObservationsCollectionLoadingAction().run();
		typeInFileDialog(target.getPath(), false);
		assertTrue(dismiss(IMPORT).contains("Successfully loaded directives from " + target.getPath()), "the header written by the export is read back");
		assertEquals(List.of("a <b> & 'c'", "d"), texts(model().getAllObservationsForRecordingTag("core.reexported")));
	}

	@Test
	public void exportCommandWritesTheObservationsOfTheChosenTag() throws Exception {
		load(collectionXml("core.command", "y", "only this one"));
		File target = new File(Files.createTempDirectory("command").toFile(), "tag.xml");

		// The command is run through the handler service, as a menu would run it; its first popup
		// lists the recording tags.
		ui(() -> PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export.ExportObservations", null));
		Shell tags = waitForShell("Exporting observations");
		ui(() -> {
			// setSelection alone fires no event, so a MouseDown is sent to make the dialog act on
			// the chosen tag.
			org.eclipse.swt.widgets.List list = find(tags, org.eclipse.swt.widgets.List.class);
			list.setSelection(list.indexOf("core.command"));
			list.notifyListeners(SWT.MouseDown, new Event());
			return null;
		});
		answer("Exporting observations", target.getPath());
		// The file is written after the popup returns, so the test waits for the closing root tag;
		// a file that is read mid-write or cannot be read gives a shorter or empty string, and the
		// wait goes on.
		waitUntil(() -> target.length() > 0 && read(target).endsWith("</ExternalizedObservations>"));

		// The root element here is ExternalizedObservations, not the
		// ExternalizedObservationsCollection that collection files use.
		ObservationEventsCollection written = new ObservationEventConstructorFromXml()
				.getObservationsEventsCollectionFromReader(new StringReader(read(target)), "ExternalizedObservations");
		assertEquals(1, written.getEventsCollection().size());
		IObservationEvent event = written.getEventsCollection().iterator().next();
		// Turns the strings read from the XML into the event's values before its message is
		// compared.
		event.decodeFromXMLStrings();
		assertEquals("only this one", event.getMessageText());
	}

	@Test
	public void preferencePagesOpenUnderOneRootAndStoreTheirValues() throws Exception {
		// The dialog is opened on the user page; the root node found in its tree must have at
		// least six subpages.
		String root = "edu.cmu.emoose.framework.client.eclipse.common.preferences.EMooseTopPreferencesPage";
		String user = "edu.cmu.emoose.framework.client.eclipse.common.preferences.EMooseRecordingAndUserPreferencePages";
		PreferenceDialog dialog = ui(() -> {
			PreferenceDialog d = PreferencesUtil.createPreferenceDialogOn(null, user, null, null);
			// With blocking on, open would run its own event loop inside syncExec and not return
			// until the dialog closed.
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		try {
			ui(() -> {
				IPreferenceNode top = dialog.getPreferenceManager().find(root);
				assertTrue(top.getSubNodes().length >= 6);
				List<IPreferenceNode> nodes = new ArrayList<>(List.of(top.getSubNodes()));
				nodes.add(top);
				for (IPreferenceNode node : nodes) {
					// Selecting a node makes the dialog build its page; a null control or an error
					// message means that page failed.
					dialog.getTreeViewer().setSelection(new StructuredSelection(node), true);
					assertNotNull(node.getPage().getControl(), node.getId());
					assertNull(node.getPage().getErrorMessage(), node.getId());
				}
				IPreferenceNode userNode = top.findSubNode(user);
				dialog.getTreeViewer().setSelection(new StructuredSelection(userNode), true);
				List<Text> fields = all((Composite) userNode.getPage().getControl(), Text.class);
				// The second Text of the user page is the recording tag, as the final check on
				// P_EMOOSE_RECORDINGTAG shows; Apply and Close writes it to the store.
				fields.get(1).setText("core.tag");
				for (Button b : all(dialog.getShell(), Button.class))
					if (b.getText().equals("Apply and Close"))
						b.notifyListeners(SWT.Selection, new Event());
				return null;
			});
		}
		finally {
			// Closed in finally, so a failed assertion does not leave the dialog open for the
			// tests that follow.
			ui(() -> dialog.close());
		}
		assertEquals("core.tag", ObservationsClientCommonPlugin.getDefault().getPreferenceStore().getString("P_EMOOSE_RECORDINGTAG"));
	}

	@Test
	public void statusMessagesPopupListsTheUnseenMessagesOnce() throws Exception {
		EMooseStatusManager manager = ObservationsClientCommon.getStatusManager();
		// Adds an unseen error record, so the action has something to show.
		manager.addStatusRecordForText("collection missing", "core test", EMooseStatusManager.TYPE_ERROR);
		assertTrue(manager.countUnseenMessages() > 0);

		new ShowUnreadStatusMessagesAction().run();
		Shell popup = waitForShell("eMoose Status Messages");
		// The list items are copied out before the popup closes and its widgets are disposed.
		List<String> lines = ui(() -> List.of(find(popup, org.eclipse.swt.widgets.List.class).getItems()));
		ui(() -> {
			popup.close();
			return null;
		});
		// A new message's line starts with NEW, names its type, and ends with the source and text
		// joined by ">>>> ". Showing the popup marks the messages as seen, so the last record is
		// seen, none are unseen, and the action is disabled.
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("NEW") && l.contains("ERROR") && l.endsWith("core test>>>> collection missing")), lines.toString());
		Vector<EMooseStatusRecord> records = manager.getAllRecords();
		assertTrue(records.lastElement().isAlreadySeen());
		assertEquals(0, manager.countUnseenMessages());
		assertFalse(new ShowUnreadStatusMessagesAction().isEnabled());
		// a message that comes after the seen ones is unseen
		manager.addStatusRecordForText("collection loaded", "core test", EMooseStatusManager.TYPE_ERROR);
		assertEquals(1, manager.countUnseenMessages());
	}

	@Test
	public void trimControlShowsTheNumberOfSubjectiveObservations() throws Exception {
		Label label = ui(() -> {
			// The trim label is found by its text prefix; null means the trim is not showing.
			for (Label l : all(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), Label.class))
				if (l.getText().startsWith(" SO: "))
					return l;
			return null;
		});
		assertNotNull(label);
		load(collectionXml("core.count", "z", "one", "two"));
		// The model's count is read again on each poll, so the check passes once the label catches
		// up with the two added directives; for example, a count of 12 must read " SO: 12 ".
		waitUntil(() -> ui(() -> label.getText()).equals(" SO: " + model().countAllSubjectiveObservations() + " "));
	}

	@Test
	public void diffDialogShowsBothTextsSideBySide() throws Exception {
		// The third argument becomes the dialog title; each text is shown in a StyledText, and the
		// two texts differ only in the literal 1 against 2.
		BufferDiffManager.showDifferences("int a = 1;\nreturn a;", "int a = 2;\nreturn a;", "Core comparison");
		Shell dialog = waitForShell("Core comparison");
		List<String> texts = ui(() -> {
			List<String> t = new ArrayList<>();
			for (StyledText s : all(dialog, StyledText.class))
				t.add(s.getText());
			dialog.close();
			return t;
		});
		assertTrue(texts.contains("int a = 1;\nreturn a;"), texts.toString());
		assertTrue(texts.contains("int a = 2;\nreturn a;"), texts.toString());
	}

	// ---- collection files and the model

	static String collectionXml(String id, String name, String... messages) {
		// A comment, then one root element whose attribute values are written raw inside single
		// quotes, so an id or name must not contain a quote or a bare &.
		StringBuilder sb = new StringBuilder("<!--c--><ExternalizedObservationsCollection collection.id='" + id + "' collection.fullname='" + name
				+ "' collection.shortname='s' collection.publisher='p' collection.timestamp='1'>");
		for (String message : messages) {
			// Every event gets a fresh id, the same type, the collection id as its recording tag,
			// and a selection of 5 characters at offset 10 with the contents "close"; the first
			// test checks that this selection is still seen after a file load.
			ObservationEvent event = new ObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
			event.setUniqueId(nextId++);
			event.setTypeId("observer.subjective.critical.local.new");
			event.setMessageText(message);
			event.setAssociatedRecordingTag(id);
			event.setParameter("selection.text.offset.start", 10);
			event.setParameter("selection.text.length", 5);
			event.setParameter("selection.text.contents", "close");
			sb.append(event.convertToXml());
		}
		return sb.append("</ExternalizedObservationsCollection>").toString();
	}

	static File collectionFile(String id, String name, String... messages) throws Exception {
		File file = File.createTempFile("collection", ".xml");
		Files.writeString(file.toPath(), collectionXml(id, name, messages));
		return file;
	}

	/** Loads a collection into the model as the import job does once it has read the file. */
	static void load(String xml) {
		// Parses with the root name that collection files use, then loads the result into the
		// model with no listeners.
		ObservationEventsCollection collection = LocalFileBasedObservationCollectionsUtilities.obtainObservationsCollectionFromReader(new StringReader(xml),
				"ExternalizedObservationsCollection");
		LocalFileBasedObservationCollectionsUtilities.actuallyLoadObservationsIntoModelAndUpdateListeners(collection,
				new Vector<IObservationConsumptionJobListener>(), true, null, null);
	}

	static IObservationsModel model() {
		return ObservationsClientCommon.getObservationsModelSingletonInstance();
	}

	static List<String> texts(List<IObservation> observations) {
		List<String> texts = new ArrayList<>();
		for (IObservation o : observations)
			texts.add(o.getObservationText());
		// A null comparator sorts in natural String order.
		texts.sort(null);
		return texts;
	}

	static String read(File file) {
		try {
			return Files.readString(file.toPath());
		}
		catch (Exception e) {
			// Any read failure gives an empty string, which the export wait treats as not yet
			// written.
			return "";
		}
	}

	// ---- driving the UI

	/** Types the path into the native file dialog (this IDE's newest untitled large window) and confirms it. */
	static void typeInFileDialog(String path, boolean save) throws Exception {
		// Searches only this JVM's windows; --name ^$ keeps the windows with an empty title, which
		// is how the file dialog is found.
		String pid = String.valueOf(ProcessHandle.current().pid());
		AtomicReference<String> chooser = new AtomicReference<>();
		waitUntil(() -> {
			// A window is kept only if both its width and height have at least three digits (100
			// or more), and the highest id among those wins.
			for (String id : run("xdotool", "search", "--onlyvisible", "--pid", pid, "--name", "^$").trim().split("\\s+"))
				if (!id.isEmpty() && run("xdotool", "getwindowgeometry", id).matches("(?s).*Geometry: \\d{3,}x\\d{3,}.*")
						&& (chooser.get() == null || Long.parseLong(id) > Long.parseLong(chooser.get())))
					chooser.set(id);
			return chooser.get() != null;
		});
		// Pauses let the dialog settle between focusing, opening the location entry, typing, and
		// pressing Return.
		Thread.sleep(500);
		run("xdotool", "windowfocus", "--sync", chooser.get());
		if (!save) {
			// the location entry takes a typed path whole once it is open
			run("xdotool", "key", "ctrl+l");
			Thread.sleep(500);
		}
		run("xdotool", "type", "--delay", "30", path);
		Thread.sleep(300);
		run("xdotool", "key", "Return");
	}

	static String run(String... command) throws Exception {
		// stderr is merged into stdout and all output is read before waitFor, so the command
		// cannot stall on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
	}

	/** Types the answer into the input popup with that title and confirms it with Enter. */
	static void answer(String title, String value) throws Exception {
		// Enter is sent as a KeyDown with CR. Waiting until the popup is disposed keeps two
		// answers in a row from reaching the same popup.
		Shell popup = waitForShell(title, Text.class);
		ui(() -> {
			Text text = find(popup, Text.class);
			text.setText(value);
			Event enter = new Event();
			enter.keyCode = SWT.CR;
			enter.character = '\r';
			text.notifyListeners(SWT.KeyDown, enter);
			return null;
		});
		waitUntil(() -> ui(() -> popup.isDisposed()));
	}

	/** Closes the message popup with that title, returning its text. */
	static String dismiss(String title) throws Exception {
		// Message popups are told apart by their StyledText, so an input popup with the same title
		// is not taken for one.
		Shell popup = waitForShell(title, StyledText.class);
		return ui(() -> {
			String text = find(popup, StyledText.class).getText();
			popup.close();
			return text;
		});
	}

	static Shell waitForShell(String title) throws Exception {
		// Control.class matches any widget, so a visible shell with that title and at least one
		// child is enough.
		return waitForShell(title, Control.class);
	}

	static Shell waitForShell(String title, Class<? extends Control> holding) throws Exception {
		AtomicReference<Shell> found = new AtomicReference<>();
		waitUntil(() -> ui(() -> {
			// All shells are scanned on each poll; when several match, the last in the display's
			// order wins.
			for (Shell s : PlatformUI.getWorkbench().getDisplay().getShells())
				if (!s.isDisposed() && s.isVisible() && title.equals(s.getText()) && !all(s, holding).isEmpty())
					found.set(s);
			return found.get() != null;
		}));
		return found.get();
	}

	static <T> T find(Composite parent, Class<T> type) {
		List<T> found = all(parent, type);
		// Fails the test, naming the missing widget type, rather than returning null.
		assertFalse(found.isEmpty(), "no " + type.getSimpleName());
		return found.get(0);
	}

	static <T> List<T> all(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(parent, type, found);
		return found;
	}

	static <T> void collect(Composite parent, Class<T> type, List<T> found) {
		// Depth-first: a widget is added before its own children, so find returns the first match
		// in tree order.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				collect((Composite) c, type, found);
		}
	}

	static <T> T ui(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		AtomicReference<Error> error = new AtomicReference<>();
		// syncExec blocks until the callable has run on the UI thread. Exceptions and Errors are
		// caught there and rethrown here, so an assertion failure inside the lambda fails the test
		// instead of being lost.
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				result.set(callable.call());
			}
			catch (Exception e) {
				failure.set(e);
			}
			catch (Error e) {
				error.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	interface Check {
		boolean holds() throws Exception;
	}

	static void waitUntil(Check check) throws Exception {
		// Polls every 100 ms; after 20 seconds the assertion fails with "timed out" instead of
		// hanging, and an exception from the check propagates at once.
		long end = System.currentTimeMillis() + 20000;
		while (!check.holds()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}
}
