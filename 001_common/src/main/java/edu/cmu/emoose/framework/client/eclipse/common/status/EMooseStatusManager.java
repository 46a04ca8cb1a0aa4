/*
 * Keeps an in-memory list of status records and a set of trim controls that display them, and asks
 * every registered control to refresh whenever a record is added or the shared observations model
 * reports any change. init must run before records are added, counted or copied, since it creates
 * the record list and registers this manager as a change listener on the model singleton.
 * Observation counts are read from the model on each call rather than stored here, and records are
 * handed out as a fresh Vector.
 */
package edu.cmu.emoose.framework.client.eclipse.common.status;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.client.eclipse.common.ui.trim.AbstractEMooseStatusTrimControl;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.utils.collections.impl.ArrayBasedSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Manages e-moose status records and the status trim controls that display them.
 * The trim controls are asked to update whenever the observations model changes.
 */
public class EMooseStatusManager implements IObservationsModelListener
{
	/**
	 * Values for the type argument of addStatusRecordForText; the number passed in is stored
	 * without being checked against these.
	 */
	public static final int TYPE_STATUS = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_ERROR = 2;
	
	/**
	 * Null until init runs; records are appended in arrival order and nothing in this class
	 * removes them.
	 */
	private List<EMooseStatusRecord> lstStatusRecords = null;
	
	private int numberOfLoadedSubjectiveObservations = 0;
	
	/**
	 * Created lazily by the first addStatusTrimControl, so it stays null and updateTrimControls
	 * does nothing until a control registers.
	 */
	private Set<AbstractEMooseStatusTrimControl> statusTrimControls = null;
	
	public void addStatusTrimControl(AbstractEMooseStatusTrimControl statusTrimControl)
	{
		if (statusTrimControls == null)
		{
			statusTrimControls = new ArrayBasedSet<AbstractEMooseStatusTrimControl>();
		}
		
		// Duplicate registrations are ignored, so each control receives at most one requestUpdate
		// per change.
		if (statusTrimControls.contains(statusTrimControl)) return;
		
		statusTrimControls.add(statusTrimControl);
	}

	
	public void removeStatusTrimControl(AbstractEMooseStatusTrimControl statusTrimControl)
	{
		statusTrimControls.remove(statusTrimControl);
	}
	
	
	
	/**
	 * Initialize the status manager.
	 */
	public void init()
	{
		// Replaces any existing list, so a second init call drops earlier records.
		lstStatusRecords = new ArrayList<EMooseStatusRecord>();
		ObservationsClientCommon.getObservationsModelSingletonInstance().addChangeListener(this);
	}
	
	/**
	 * Add a new status record to be displayed.
	 */
	public void addStatusRecordForText(String text, String origin, int type)
	{
		EMooseStatusRecord record = new EMooseStatusRecord();
		record.setText(text);
		record.setOrigin(origin);
		record.setType(type);
		// Wall-clock milliseconds at creation; the record starts unseen, so it adds one to
		// countUnseenMessages.
		record.setTimestamp(System.currentTimeMillis());
		record.setAlreadySeen(false);
		lstStatusRecords.add(record);
		
		// Refresh right after the append so controls can show the new record and the new unseen
		// count.
		updateTrimControls();
	}
	
	/**
	 * Count all subjective observations
	 */
	public int countSubjectiveObservations()
	{
		return ObservationsClientCommon.getObservationsModelSingletonInstance().countAllSubjectiveObservations();
	}
	
	
	/**
	 * Count all objective observations.
	 */
	public int countObjectiveObservations()
	{
		return ObservationsClientCommon.getObservationsModelSingletonInstance().countAllObjectiveObservations();
	}

	
	/**
	 * Count the unseen messages in the record list.
	 */
	public int countUnseenMessages()
	{
		// Single pass over every record; for example three records with one marked seen gives 2.
		int count = 0;
		
		for (EMooseStatusRecord record : lstStatusRecords)
		{
			if (record.isAlreadySeen()) continue;
			count++;
		}
		
		return count;
	}
	
	
	
	/**
	 * Ask every registered trim control to update itself.
	 */
	public void updateTrimControls()
	{
		if (statusTrimControls == null)
		{
			return;
		}
		
		for (AbstractEMooseStatusTrimControl control : statusTrimControls)
		{
			control.requestUpdate();
		}
	}
	
	
	/**
	 * Each model callback below, including batch start and end, ignores its argument and triggers
	 * a full refresh of every control.
	 */
	@Override
	public void onObservationAdded(IObservation newObservation)
	{
		updateTrimControls();
	}
	
	@Override
	public void onObservationListBatchTransactionEnd()
	{
		updateTrimControls();
	}
	
	@Override
	public void onObservationListBatchTransactionStart()
	{
		updateTrimControls();
	}
	
	@Override
	public void onObservationMarkingAdded(IObservationEventMarking marking)
	{
		updateTrimControls();
	}
	
	@Override
	public void onObservationRemoved(IObservation observation)
	{
		updateTrimControls();
	}
	
	@Override
	public void onObservationUpdated(IObservation observation)
	{
		updateTrimControls();
	}
	
	/**
	 * Get a copy of all status records.
	 */
	public Vector<EMooseStatusRecord> getAllRecords()
	{
		// The Vector is a new container holding the same record objects, so callers can add or
		// remove entries without touching the stored list.
		Vector<EMooseStatusRecord> results = new Vector<EMooseStatusRecord>();
		results.addAll(lstStatusRecords);
		return results;
	}
}
