/*
 * Migrates subjective observations filed under old note type ids to their current ids. run walks
 * every subjective observation from the shared observations model and maps each type id through
 * findReplacementIdIfAny. For each match it builds an update event from the observation's
 * associated event, sets the new type id and a fresh filing time, and enqueues it on the
 * SubjectiveObserverManager queue. Observations are not edited in place; the change goes out as
 * update events. A failure on one observation is logged and the loop moves on.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.maintenance.handler;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ChangeTypesToNewVersionJob extends Job {

    public ChangeTypesToNewVersionJob(String name) {
	super(name);
    }

    @Override
    public IStatus run(IProgressMonitor monitor) {
	try {
	    IObservationsModel observationsList = ObservationsClientCommon
		    .getObservationsModelSingletonInstance();

	    Vector<IObservation> observations = observationsList
		    .getAllSubjectiveObservations();

	    // Each observation has its own try, so one bad observation (for example a null type id,
	    // which makes equals throw) does not stop the rest.
	    for (IObservation observation : observations) {
		try {
		    String typeId = observation.getTypeId();
		    String revisedTypeId = findReplacementIdIfAny(typeId);

		    // Ids with no mapping are skipped without producing an event.
		    if (revisedTypeId == null) {
			continue;
		    }

		    EMooseConsoleLog.log("Revised observation: "
			    + observation.getAssociatedObservationEventIdentifier()
			    + " from type " + typeId + " to type "
			    + revisedTypeId);

		    IObservationEvent updateObservationEvent = SubjectiveObservationEventsFactory
			    .createUpdateSubjectiveObservationEvent(observation
				    .getAssociatedObservationEvent());

		    // Only the type id and filing time differ from the associated event; the factory
		    // supplies the remaining update fields.
		    updateObservationEvent.setTypeId(revisedTypeId);
		    // The filing time is the moment of migration, in epoch milliseconds, not the original
		    // filing time.
		    updateObservationEvent.setFilingTimestamp(System
			    .currentTimeMillis());

		    ObservationEventsQueue queue = SubjectiveObserverManager
			    .getInstance().getObservationsQueue();

		    queue.enqueue(updateObservationEvent);

		} catch (Exception e) {
		    EMooseConsoleLog.printStackTrace(e);
		}
	    }

	    EMooseConsoleLog.log("New version");
	} catch (Exception e) {
	    EMooseConsoleLog.printStackTrace(e);
	}

	// OK is returned even when errors were logged, so the job never reports failure to the job
	// framework.
	return Status.OK_STATUS;
    }

    /**
     * Maps six ids of the form observer.subjective.artifactusage.newnote.X to
     * observer.subjective.artifactusage.X by dropping the newnote segment. For example,
     * observer.subjective.artifactusage.newnote.threading becomes
     * observer.subjective.artifactusage.threading. Any other id, including an already current one,
     * yields null.
     */
    private String findReplacementIdIfAny(String typeId) {
	if (typeId.equals("observer.subjective.artifactusage.newnote.general")) {
	    return "observer.subjective.artifactusage.general";
	}

	if (typeId.equals("observer.subjective.artifactusage.newnote.threading")) {
	    return "observer.subjective.artifactusage.threading";
	}

	if (typeId.equals("observer.subjective.artifactusage.newnote.protocol")) {
	    return "observer.subjective.artifactusage.protocol";
	}

	if (typeId
		.equals("observer.subjective.artifactusage.newnote.returnvalue")) {
	    return "observer.subjective.artifactusage.returnvalue";
	}

	if (typeId.equals("observer.subjective.artifactusage.newnote.parameter")) {
	    return "observer.subjective.artifactusage.parameter";
	}

	if (typeId
		.equals("observer.subjective.artifactusage.newnote.restriction")) {
	    return "observer.subjective.artifactusage.restriction";
	}

	return null;
    }
}
