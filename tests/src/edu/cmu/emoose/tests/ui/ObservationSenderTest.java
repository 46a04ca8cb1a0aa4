/*
 * Confirms a free-text observation in the creation dialog while nothing listens at the configured
 * broker address. It then checks that the sender job runs end OK with the event still queued.
 * After that it starts an embedded ActiveMQ broker on that address and reads the named queue until
 * the same event arrives as XML. A job change listener counts the sender runs that finish with the
 * queue non-empty. The dialog is confirmed from the test thread by firing Selection on its default
 * button through syncExec.
 */
package edu.cmu.emoose.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import eclipsebasedsubjectiveobserver.Activator;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsSenderJob;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.dialogs.SubjectiveObservationEditingDialogSpawner;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences.EclipseSubjectiveObservationsPreferenceConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventConstructorFromXml;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import jakarta.jms.Connection;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

/**
 * 006: an observation confirmed in the creation dialog stays queued while nothing answers at the
 * broker address of 006's preferences, then arrives as its XML on the queue named there once a
 * broker runs (embedded, on 127.0.0.1 only, without persistence or JMX).
 */
public class ObservationSenderTest {

	@Test
	public void dialogObservationWaitsForTheBrokerThenArrivesAsXml() throws Exception {
		int port;
		// Port 0 lets the system pick a free loopback port; the socket closes at once, so nothing
		// listens there until the broker takes the port later.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		String brokerAddress = "tcp://127.0.0.1:" + port;
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue(EclipseSubjectiveObservationsPreferenceConstants.P_AMQBROKERADDRESS, brokerAddress);
		// The consumer below reads the same queue name set here.
		store.setValue(EclipseSubjectiveObservationsPreferenceConstants.P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE, "TEST.SUBJECTIVE.EVENTS");
		ObservationEventsQueue queue = SubjectiveObserverManager.getInstance().getObservationsQueue();

		// Sender runs that end with events still queued
		List<IStatus> results = new CopyOnWriteArrayList<>();
		// Two runs that end with the event still queued show that a failed send keeps the event
		// rather than dropping it.
		CountDownLatch runs = new CountDownLatch(2);
		JobChangeAdapter listener = new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent e) {
				// Only runs that leave the queue non-empty are counted, and isEmpty is read when
				// each run has finished.
				if (e.getJob() instanceof ObservationEventsSenderJob && !queue.isEmpty()) {
					results.add(e.getResult());
					runs.countDown();
				}
			}
		};
		Job.getJobManager().addJobChangeListener(listener);

		// The dialog handler's path: a new free-text observation in the creation dialog, then OK
		Display display = PlatformUI.getWorkbench().getDisplay();
		IObservationEvent event = SubjectiveObservationEventsFactory.createSubjectiveObservationEvent("observer.subjective.freetext",
				System.currentTimeMillis(), "call hasNext() before next()", new ArrayList<>());
		// The one-element array lets the syncExec lambda hand the shell back to the test thread.
		Shell[] parent = new Shell[1];
		display.syncExec(() -> parent[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		new SubjectiveObservationEditingDialogSpawner().createAndRunDialogInCreationMode(parent[0],
				CurrentContextProvider.seekContextByAskingUIThread(display, true, true, true), event);
		boolean[] pressed = new boolean[1];
		// Polls up to 100 times every 100 ms, about 10 seconds, for the dialog shell that has a
		// default button, then fires Selection on that button as an OK press.
		for (int i = 0; i < 100 && !pressed[0]; i++) {
			Thread.sleep(100);
			display.syncExec(() -> {
				for (Shell shell : display.getShells())
					if ("Creating subjective observation".equals(shell.getText()) && shell.getDefaultButton() != null) {
						shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						pressed[0] = true;
					}
			});
		}
		assertTrue(pressed[0], "the creation dialog did not open");

		// No broker: the sender fails quietly and keeps the event
		try {
			// The listener is removed in finally, so it stops receiving job events even when the
			// wait times out.
			assertTrue(runs.await(60, TimeUnit.SECONDS), "the sender did not run with the event queued");
		} finally {
			Job.getJobManager().removeJobChangeListener(listener);
		}
		// Without a broker, each counted run must still return an OK status.
		for (IStatus result : results)
			assertTrue(result.isOK());
		assertFalse(queue.isEmpty());

		// Non-persistent and without JMX or a shutdown hook, the broker keeps messages in memory
		// and is stopped explicitly in the finally block below.
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		// Listens on the very address the preference names, so the sender can now reach it.
		broker.addConnector(brokerAddress);
		broker.start();
		try (Connection connection = new ActiveMQConnectionFactory(brokerAddress).createConnection()) {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue("TEST.SUBJECTIVE.EVENTS"));
			IObservationEvent received;
			// Other events may also be on the queue, so messages are read until one carries this
			// event's unique id; each receive waits at most 30 seconds and fails the test on a
			// timeout.
			do {
				TextMessage message = (TextMessage) consumer.receive(30000);
				assertNotNull(message, "no observation arrived on the queue");
				received = new ObservationEventConstructorFromXml().getObservationEventFromString(message.getText());
				received.decodeFromXMLStrings();
			} while (received.getUniqueId() != event.getUniqueId());
			assertEquals("observer.subjective.freetext", received.getTypeId());
			assertEquals("call hasNext() before next()", received.getMessageText());
		} finally {
			broker.stop();
		}
	}
}
