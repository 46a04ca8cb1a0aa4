package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core;

import eclipsebasedsubjectiveobserver.Activator;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.preferences.EclipseSubjectiveObservationsPreferenceConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;

import jakarta.jms.Connection;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Repeating job that takes the events off the subjective observer's queue and sends each one, as
 * its XML in a text message, to the queue and broker named in the preferences. Events that cannot
 * be sent stay queued for the next run.
 */
public class ObservationEventsSenderJob extends Job {

	/**
	 * Interval between runs, in miliseconds.
	 */
	public static final long RESCHEDULING_INTERVAL = 5000;

	ObservationEventsQueue observationsQueue;

	public ObservationEventsSenderJob(ObservationEventsQueue observationsQueue) {
		super("Sending subjective observations (continuous)");
		this.observationsQueue = observationsQueue;
		// A system job at decorate priority: kept out of the progress views and run after more
		// urgent jobs.
		setSystem(true);
		setPriority(Job.DECORATE);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// The broker is only contacted when there is something to send
		if (!observationsQueue.isEmpty()) {
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			String brokerAddress = store.getString(EclipseSubjectiveObservationsPreferenceConstants.P_AMQBROKERADDRESS);
			// One connection per run, closed by try-with-resources whether the sending succeeds or
			// fails.
			try (Connection connection = new ActiveMQConnectionFactory(brokerAddress).createConnection()) {
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				MessageProducer producer = session.createProducer(session.createQueue(
						store.getString(EclipseSubjectiveObservationsPreferenceConstants.P_AMQSENDER_SUBJECTIVEOBSERVATION_EVENTS_QUEUE)));
				IObservationEvent event;
				// Drains until dequeue returns null, including events enqueued while this loop
				// runs.
				while ((event = observationsQueue.dequeue()) != null) {
					try {
						producer.send(session.createTextMessage(event.convertToXml()));
					} catch (Exception e) {
						// Put it back for the next run
						observationsQueue.enqueue(event);
						// Rethrown to end this run; the outer catch logs it and the remaining
						// events wait in the queue.
						throw e;
					}
				}
			} catch (Exception e) {
				EMooseConsoleLog.warning("Cannot send subjective observations to " + brokerAddress + ": " + e);
			}
		}

		// Rescheduled after every run, even a failed one, so sending is retried every five
		// seconds.
		schedule(RESCHEDULING_INTERVAL);
		return Status.OK_STATUS;
	}
}
