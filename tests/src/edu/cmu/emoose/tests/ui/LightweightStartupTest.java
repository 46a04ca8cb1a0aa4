/*
 * Drives the running IDE the way a user would. It checks that early startup switches the client to
 * LIGHTWEIGHT and starts its jobs, and that the introduction popups appear only while the
 * require-initial-configuration preference is true. It also checks that the trim control's menu
 * lists its entries and that each entry does what it says. Every widget access goes through ui,
 * which runs the call on the display thread with syncExec and rethrows its failure on the test
 * thread. waitUntil and waitForShell poll from the test thread, so the display thread stays free
 * to open and close shells between polls.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon.ClientModeType;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityPlugin;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityStartup;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.embedder.DirectTagCommentEmbedder;
import edu.cmu.emoose.framework.eclipse.product.lightweight.EMooseLightweightProductEclipseIntegrationPlugin;
import edu.cmu.emoose.framework.eclipse.product.lightweight.preferences.EMoosePrepackagedEclipseIntegrationConstants;
import edu.cmu.emoose.framework.eclipse.product.lightweight.startup.EMooseEclipseIntegrationStartupForLightweightProduct;
import edu.cmu.emoose.tests.headless.CollectionsDataTest;

/**
 * 010 in the IDE: early startup wires every part (the run's plugin_customization.ini leaves the
 * workspace configured, with no collection remembered); the introduction runs only while
 * configuration is required; the trim menu entries.
 */
public class LightweightStartupTest {
	/**
	 * Title prefixes matched by shellTitled; each introduction popup adds a step such as (1/3)
	 * after INTRO.
	 */
	static final String INTRO = "eMoose Introduction and Configuration  ";
	static final String LOADER = "eMoose Prepackaged Observations Loader";

	@Test
	public void earlyStartupWiresEveryPart() throws Exception {
		// Early startup runs asynchronously, so the test first polls until both the mode switch
		// and the continuous local-tags job are visible.
		waitUntil(() -> ObservationsClientCommon.getCurrertClientMode() == ClientModeType.LIGHTWEIGHT && jobNamed("Monitoring job for local tags (continuous)"));
		assertNotNull(ObservationsClientCommon.getCurrentRecordingTag());
		assertTrue(SubjectiveObserverManager.getInstance().getAlternateSubjectiveObservationCreatorViaCode() instanceof DirectTagCommentEmbedder);
		assertNotNull(ContextualDirectivesFunctionalityStartup.getContextualDirectivesModel());
		assertTrue(jobNamed("Contextual directives routine update"));
		assertTrue(jobNamed("Monitoring job for local tags (continuous)"));
		assertTrue(jobNamed("Strings poll cleanup job"));
		// trimLabel walks the widget tree, so it has to run on the display thread through ui.
		assertNotNull(ui(() -> trimLabel()));
	}

	@Test
	public void introductionRunsOnlyWhileConfigurationIsRequired() throws Exception {
		IPreferenceStore store = EMooseLightweightProductEclipseIntegrationPlugin.getDefault().getPreferenceStore();
		// configureIfNecessary is private, so it is reached by reflection and called on a fresh
		// startup instance.
		Method configure = EMooseEclipseIntegrationStartupForLightweightProduct.class.getDeclaredMethod("configureIfNecessary");
		configure.setAccessible(true);
		EMooseEclipseIntegrationStartupForLightweightProduct startup = new EMooseEclipseIntegrationStartupForLightweightProduct();

		// Forcing the flag on makes the next call present the three introduction popups.
		store.setValue(EMoosePrepackagedEclipseIntegrationConstants.P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION, true);
		// The call gets its own thread so the test thread stays free to dismiss the popups; the
		// join then waits at most 10 seconds for it to finish.
		Thread fresh = new Thread(() -> invoke(configure, startup));
		fresh.start();
		dismissIntroduction();
		fresh.join(10000);
		assertFalse(fresh.isAlive());
		// Completing the introduction must have cleared the flag, which is what lets the second
		// call below skip it.
		assertFalse(store.getBoolean(EMoosePrepackagedEclipseIntegrationConstants.P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION));

		// once configured, startup goes on without the introduction
		invoke(configure, startup);
		// The half-second pause gives a popup time to open before the check that none did.
		Thread.sleep(500);
		assertNull(ui(() -> shellTitled(INTRO)));
	}

	@Test
	public void trimMenuEntriesDoWhatTheirLabelsSay() throws Exception {
		// The trim label can appear after the test starts, so the menu is opened only once the
		// label exists.
		waitUntil(() -> ui(() -> trimLabel()) != null);
		// nonEmpty drops entries with empty text, such as separators, before the list is compared.
		List<String> top = ui(() -> texts(menu().getItems()));
		assertEquals(List.of("Review eMoose introduction screen", "Download or unload directive collections for common APIs",
				"Decorate directives and reminders when they appear in the code",
				"Decorate calls whose targets have associated directives and reminders",
				"Decorate calls if a possible dynamic target includes directives (may reduce performance)",
				"Create directives from local tags in your code", "Create directives for //TODO comments in your code", "Expert"),
				nonEmpty(top));
		// Expert is a cascade entry; items fires Show on its submenu when that submenu has no
		// items yet.
		List<String> expert = ui(() -> texts(items(item(menu(), "Expert").getMenu())));
		assertEquals(List.of("Print noncritical messages to console", "Print critical messages to console", "Print warning messages to console",
				"Print error messages to console", "Export a collection of directives to file", "Load directives collection directly from file"),
				nonEmpty(expert));

		// the toggles flip their preference
		IPreferenceStore contextual = ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore();
		IPreferenceStore common = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		// nonEmpty filtered top in place, so index 3 is the entry that decorates calls whose
		// targets have directives, and index 5 is the one that creates directives from local tags.
		assertToggles(top.get(3), contextual, "p_contextual_directives_invocation_annotations", false);
		assertToggles(top.get(5), common, "P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS", false);
		// Index 3 of the filtered Expert list is the error-messages entry, which lives in the
		// submenu, hence inExpert is true.
		assertToggles(expert.get(3), common, "P_LOGGING_ERRORS_ENABLED", true);

		// the introduction is presented again
		select(top.get(0), false);
		// Index 0 has reopened the introduction, and its three steps are walked again.
		dismissIntroduction();

		// the collections dialog lists both collections and the choice to remember them; confirming loads the
		// checked ones, each directive on its API method in a project that sees the API, and unloads the unchecked ones
		IProject project = CollectionsDataTest.createProjectSeeingTheApis("TrimMenuCollections");
		// Index 1 opens the loader dialog; here both collections are checked and then confirmed.
		choose(top.get(1), true, true);
		// Loading is asynchronous, so the test polls until the Eclipse tag holds 6 observations
		// and the JDK tag holds 7.
		waitUntil(() -> count("prepackaged.eclipse") == 6 && count("prepackaged.jdk6") == 7);
		for (String tag : new String[] { "prepackaged.eclipse", "prepackaged.jdk6" })
			for (IObservation o : ObservationsClientCommon.getObservationsModelSingletonInstance().getAllObservationsForRecordingTag(tag))
				assertTrue(JavaCore.create(o.getEntityId()) instanceof IMethod, o.getObservationText());
		// Unchecking only the Eclipse box must unload it to 0, while the JDK collection stays
		// checked and keeps its 7.
		choose(top.get(1), false, true);
		waitUntil(() -> count("prepackaged.eclipse") == 0 && count("prepackaged.jdk6") == 7);
		// Passing true forces the deletion even when the workspace and the files on disk are out
		// of sync.
		project.delete(true, null);
	}

	/** Opens the collections dialog from the trim menu, sets the two collections' boxes and confirms. */
	void choose(String label, boolean eclipse, boolean jdk) throws Exception {
		select(label, false);
		// The dialog opens asynchronously; waitForShell polls for a visible shell whose title
		// starts with LOADER.
		Shell dialog = waitForShell(LOADER);
		ui(() -> {
			List<Button> boxes = new ArrayList<>();
			collect(dialog, Button.class, boxes);
			List<String> labels = texts(boxes);
			// Sorting makes the check independent of collect's visiting order; the lookups below
			// use the unsorted labels, whose indexes still match boxes.
			assertEquals(List.of("*** REMEMBER THESE SELECTIONS EVERY TIME THAT ECLIPSE STARTS ***", "Confirm",
					"Eclipse API directives (partial) (Load from local version, may be outdated)",
					"JDK API directives (partial) (Load from local version, may be outdated)"), sorted(labels));
			boxes.get(labels.indexOf("Eclipse API directives (partial) (Load from local version, may be outdated)")).setSelection(eclipse);
			boxes.get(labels.indexOf("JDK API directives (partial) (Load from local version, may be outdated)")).setSelection(jdk);
			// setSelection fires no event, so the Confirm press is simulated by notifying the
			// Selection listeners directly.
			boxes.get(labels.indexOf("Confirm")).notifyListeners(SWT.Selection, new Event());
			return null;
		});
		// Polling the dispose state also has to happen on the display thread.
		waitUntil(() -> ui(() -> dialog.isDisposed()));
	}

	/**
	 * A tag with no list in the model counts as 0, so a tag that was never loaded reads the same
	 * as one that was unloaded.
	 */
	static int count(String tag) {
		List<IObservation> observations = ObservationsClientCommon.getObservationsModelSingletonInstance().getAllObservationsForRecordingTag(tag);
		return observations == null ? 0 : observations.size();
	}

	/**
	 * Sorts a copy, so the caller's list keeps the order it uses for index lookups.
	 */
	static List<String> sorted(List<String> texts) {
		List<String> copy = new ArrayList<>(texts);
		java.util.Collections.sort(copy);
		return copy;
	}

	/**
	 * Selecting twice must flip the boolean preference and then restore it, leaving the store as
	 * it was; label is also the failure message.
	 */
	void assertToggles(String label, IPreferenceStore store, String key, boolean inExpert) throws Exception {
		boolean before = store.getBoolean(key);
		select(label, inExpert);
		assertEquals(!before, store.getBoolean(key), label);
		select(label, inExpert);
		assertEquals(before, store.getBoolean(key), label);
	}

	/** Chooses the entry the way a click does: a check entry changes its state, then it is selected. */
	void select(String label, boolean inExpert) throws Exception {
		ui(() -> {
			MenuItem item = item(inExpert ? item(menu(), "Expert").getMenu() : menu(), label);
			// Notifying listeners by hand does not change a check item's state, so it is flipped
			// first, as a real click would before Selection.
			if ((item.getStyle() & SWT.CHECK) != 0)
				item.setSelection(!item.getSelection());
			item.notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}

	/**
	 * Closes each of the three popups with a space key press, and waits for each one to be
	 * disposed before looking for the next step's title.
	 */
	void dismissIntroduction() throws Exception {
		for (String step : new String[] { "(1/3)", "(2/3)", "(3/3)" }) {
			Shell popup = waitForShell(INTRO + step);
			ui(() -> {
				Event key = new Event();
				key.character = ' ';
				popup.notifyListeners(SWT.KeyDown, key);
				return null;
			});
			waitUntil(() -> ui(() -> popup.isDisposed()));
		}
	}

	/** The trim control's menu, filled as when it is about to show. */
	static Menu menu() {
		Menu menu = trimLabel().getMenu();
		// A Show event on every call lets the menu fill or refresh its items before they are read.
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	/**
	 * Fills a submenu that has never been shown; a menu that already has items is read as it is.
	 */
	static MenuItem[] items(Menu menu) {
		if (menu.getItemCount() == 0)
			menu.notifyListeners(SWT.Show, new Event());
		return menu.getItems();
	}

	/**
	 * Returns the first entry whose text matches exactly; a missing entry fails the test with its
	 * text.
	 */
	static MenuItem item(Menu menu, String text) {
		for (MenuItem item : items(menu))
			if (item.getText().equals(text))
				return item;
		throw new AssertionError("no menu entry " + text);
	}

	static List<String> texts(MenuItem[] items) {
		List<String> texts = new ArrayList<>();
		for (MenuItem item : items)
			texts.add(item.getText());
		return texts;
	}

	static List<String> texts(List<Button> buttons) {
		List<String> texts = new ArrayList<>();
		for (Button button : buttons)
			texts.add(button.getText());
		return texts;
	}

	/**
	 * Removes in place and returns the same list, so the caller's own list is filtered too.
	 */
	static List<String> nonEmpty(List<String> texts) {
		texts.removeIf(String::isEmpty);
		return texts;
	}

	/**
	 * Searches only the first workbench window for a Label whose text is exactly eMoose; returns
	 * null while there is none, which the waits rely on.
	 */
	static Label trimLabel() {
		List<Label> labels = new ArrayList<>();
		collect(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), Label.class, labels);
		labels.removeIf(l -> !"eMoose".equals(l.getText()));
		return labels.isEmpty() ? null : labels.get(0);
	}

	/**
	 * Depth-first walk that adds every descendant of the given type, and still descends into a
	 * composite that is itself a match.
	 */
	static <T extends Control> void collect(Composite parent, Class<T> type, List<T> found) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				collect((Composite) c, type, found);
		}
	}

	/**
	 * Returns the first visible, undisposed shell whose title starts with prefix, or null; it must
	 * run on the display thread.
	 */
	static Shell shellTitled(String prefix) {
		for (Shell shell : Display.getDefault().getShells())
			if (!shell.isDisposed() && shell.isVisible() && shell.getText().startsWith(prefix))
				return shell;
		return null;
	}

	static Shell waitForShell(String prefix) throws Exception {
		// The AtomicReference carries the shell found on the display thread out of the condition
		// lambda.
		AtomicReference<Shell> shell = new AtomicReference<>();
		waitUntil(() -> {
			shell.set(ui(() -> shellTitled(prefix)));
			return shell.get() != null;
		});
		return shell.get();
	}

	/**
	 * find(null) returns every job the manager knows, whether running, waiting or sleeping.
	 */
	static boolean jobNamed(String name) {
		for (Job job : Job.getJobManager().find(null))
			if (job.getName().equals(name))
				return true;
		return false;
	}

	/**
	 * Wraps any reflection failure, including an exception thrown by the method itself, in an
	 * unchecked exception so the call fits a Runnable.
	 */
	static void invoke(Method method, Object target) {
		try {
			method.invoke(target);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lets ui take lambdas that throw checked exceptions.
	 */
	interface UiCall<T> {
		T call() throws Exception;
	}

	static <T> T ui(UiCall<T> call) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		// An exception from the call comes back here wrapped in a RuntimeException; otherwise the
		// result set inside syncExec is returned.
		if (failure.get() != null)
			throw new RuntimeException(failure.get());
		return result.get();
	}

	/**
	 * Polls every 200 ms for up to 60 seconds; the condition is tested before the deadline, so one
	 * that holds on the last poll still passes.
	 */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(200);
		}
	}
}
