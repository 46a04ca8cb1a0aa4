/*
 * Holds the state shared by both task kinds: the observation that started the task, finished and
 * suspended flags, and the time intervals during which it was active. Subclasses order, name and
 * print themselves from the starting observation. isFinishedByObservation decides whether a later
 * subjective completion observation closes this task, either by matching its text or by naming
 * this task's starting event as its dependency.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.tasks;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.common.utils.collections.IIntervalsCollection;
import edu.cmu.emoose.framework.common.utils.collections.IntervalRecord;
import edu.cmu.emoose.framework.common.utils.collections.impl.IntervalsCollectionImpl;

public abstract class EMooseTask {

	/**
	 * Intervals of Long time values, filled through addIntervalWithInclusiveStartButExclusiveEnd.
	 */
	protected IIntervalsCollection<Long> activityIntervals = new IntervalsCollectionImpl<Long>();

	protected IObservation startingObservation = null;
	
	protected boolean isFinished = false;
	protected boolean isSuspended = false;

	public EMooseTask() {
	}

	public IIntervalsCollection<Long> getActivityIntervals() {
		return activityIntervals;
	}

	/**
	 * Builds a half-open interval: with start 100 and end 200 the interval covers 100 but not 200.
	 */
	public void addIntervalWithInclusiveStartButExclusiveEnd(Long startTime, Long endTime) {
		IntervalRecord<Long> interval = new IntervalRecord<Long>(startTime, endTime, true, false);
		this.activityIntervals.addInterval(interval);
	}

	public IObservation getStartingObservation() {
		return startingObservation;
	}

	public void setStartingObservation(IObservation startingObservation) {
		this.startingObservation = startingObservation;
	}

	/**
	 * Falls back to "unknown" when no starting observation is set.
	 */
	public String getName(){
		if(startingObservation==null) {
			return "unknown";
		} else {
			return startingObservation.getObservationText();
		}
	}

	public boolean isFinished() {
		return isFinished;
	}
	
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean isSuspended() {
		return isSuspended;
	}
	public void setSuspended(boolean isSuspended) {
		this.isSuspended = isSuspended;
	}

	/**
	 * Both completion type ids are accepted whatever this task's own level is.
	 */
	public boolean isFinishedByObservation(IObservation observation) {
		// only subjective completion observations are considered able to finish a task
		if(!(observation instanceof ISubjectiveObservation)) {
			return false;
		}
		
		String typeId = observation.getTypeId();
		if(typeId.equals("observer.subjective.task.low.completed")
				|| typeId.equals("observer.subjective.task.high.completed")) {
			
			boolean dependsOnStart = false;
			// The dependency parameter holds an event identifier; a match with this task's
			// starting event makes the completion depend on this task.
			Long dependentId = (Long)observation.getAssociatedObservationEvent().getParameters("Observations.Dependency.ObservationId");
			if(dependentId!=null && dependentId.equals(this.getStartingObservation().getAssociatedObservationEventIdentifier())) {
				dependsOnStart = true;
			}

			// A text match alone is enough: a completion whose text equals this task's starting
			// text, such as "fix parser" for a task started as "fix parser", finishes it even
			// without a dependency link.
			boolean matchText = observation.getObservationText().equals(startingObservation.getObservationText());
			if(matchText || dependsOnStart) {
				return true;
			}
		}
		
		return false;
	}
}
