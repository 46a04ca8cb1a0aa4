package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.LocalTagsBasedSubjectiveObserverPlugin;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor.LocalTagsMonitoringJob;

/** 005: @tag lines and TODO / FIXME comments saved in a method become observations, and follow the two switches. */
public class LocalTagsTest {

	/**
	 * Preference keys for the two switches, followed by the type ids the resulting observations
	 * carry.
	 */
	static final String TAGS = "P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS";
	static final String TODOS = "P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS";
	static final String PROTOCOL = "observer.subjective.artifactusage.protocol";
	static final String TODO = "observer.subjective.todo.todocomment";

	static final String SOURCE = "public class A {\n"
			+ "\t/**\n\t * Runs.\n\t * @tag usage.protocol : call open() first\n"
			+ "\t * @tag usage.protocol -author=\"ann\" -rating=\"4\" : check twice\n"
			+ "\t * @tag no.such.tag : unknown kind\n\t */\n"
			+ "\tpublic void run() {\n\t\t// TODO tidy this loop\n\t\t// FIXME breaks on empty input\n\t}\n}\n";

	@Test
	public void savedTagsAndTodoCommentsBecomeObservationsAndFollowTheSwitches() throws Exception {
		IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		IFile file = createJavaFile("LocalTagsProject", "A.java", SOURCE);
		startMonitoringAndWaitUntilListening();

		// The first scan of a new project can take a while, hence the 90 second bound.
		waitFor(() -> find("call open() first", PROTOCOL) != null && find("tidy this loop", TODO) != null
				&& find("breaks on empty input", TODO) != null && find("check twice", PROTOCOL) != null, 90);
		IObservation rated = find("check twice", PROTOCOL);
		// Options written before the colon become event parameters: -author is stored under
		// meta.author and -rating under rating.base.
		assertEquals("ann", rated.getAssociatedObservationEvent().getStringParameter("meta.author"));
		assertEquals("4", rated.getAssociatedObservationEvent().getStringParameter("rating.base"));
		assertNull(find("unknown kind", null), "a tag name without a type makes no observation");

		// removed from the text and saved: gone
		file.setContents(new ByteArrayInputStream(SOURCE.replace("\t * @tag usage.protocol : call open() first\n", "")
				.replace("\t\t// TODO tidy this loop\n", "").getBytes(StandardCharsets.UTF_8)), true, false, null);
		waitFor(() -> find("call open() first", null) == null && find("tidy this loop", null) == null, 30);
		assertNotNull(find("breaks on empty input", TODO));

		// The finally block restores both defaults, so a failure here does not leave tracking off
		// for other tests.
		try {
			store.setValue(TODOS, false);
			waitFor(() -> find("breaks on empty input", null) == null, 30);
			assertNotNull(find("check twice", PROTOCOL), "the tags switch is still on");
			store.setValue(TAGS, false);
			waitFor(() -> find("check twice", null) == null, 30);
		} finally {
			store.setToDefault(TODOS);
			store.setToDefault(TAGS);
		}
		// both back on: a fresh scan brings them back
		waitFor(() -> find("check twice", PROTOCOL) != null && find("breaks on empty input", TODO) != null, 90);
	}

	static int sentinels = 0;

	/** The monitoring job the early startup starts (started here when 010 is absent), once it follows saves. */
	static void startMonitoringAndWaitUntilListening() throws Exception {
		BooleanSupplier running = () -> Arrays.stream(Job.getJobManager().find(null)).anyMatch(job -> job instanceof LocalTagsMonitoringJob);
		// When the lightweight product bundle is installed, its early startup starts the job, so
		// the test waits for it instead of starting a second one.
		if (Platform.getBundle("edu.cmu.emoose.framework.eclipse.product.lightweight") != null)
			waitFor(running, 60);
		else if (!running.getAsBoolean())
			LocalTagsBasedSubjectiveObserverPlugin.startLocalTagsMonitoringJob();
		String text = "sentinel " + ++sentinels;
		IFile sentinel = createJavaFile("SentinelProject", "S" + sentinels + ".java", "class S {\n\tvoid s() {\n\t\t// TODO " + text + "\n\t}\n}\n");
		waitFor(() -> find(text, TODO) != null, 90);
		sentinel.setContents(new ByteArrayInputStream("class S {\n\tvoid s() {\n\t}\n}\n".getBytes(StandardCharsets.UTF_8)), true, false, null);
		waitFor(() -> find(text, null) == null, 30);
	}

	/**
	 * Returns the first observation whose text matches exactly and whose type id equals typeId; a
	 * null typeId matches any type.
	 */
	static IObservation find(String text, String typeId) {
		for (IObservation observation : ObservationsClientCommon.getObservationsModelSingletonInstance().getAllObservations())
			if (text.equals(observation.getObservationText()) && (typeId == null || typeId.equals(observation.getTypeId())))
				return observation;
		return null;
	}

	/**
	 * Creates the project only on first use, as a Java project with a src folder and the default
	 * JRE; the file itself must not exist yet, since create fails otherwise.
	 */
	static IFile createJavaFile(String projectName, String fileName, String source) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { JavaCore.NATURE_ID });
			project.setDescription(description, null);
			IFolder src = project.getFolder("src");
			src.create(true, true, null);
			JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
					JavaRuntime.getDefaultJREContainerEntry() }, project.getFullPath().append("bin"), null);
		}
		IFile file = project.getFile("src/" + fileName);
		file.create(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	/**
	 * Polls every 250 ms until the condition holds, failing with the message timed out once the
	 * given number of seconds has passed.
	 */
	static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(250);
		}
	}
}
