/*
 * A high-level task that owns a sorted set of low-level tasks and is ordered by the starting
 * observation inherited from EMooseTask. The set is created lazily by the first addNewLowLevelTask
 * call, so before that the getter hands out an empty set. Equality and hashing cover both the set
 * and the starting observation, and a task with no low-level tasks differs from one holding an
 * empty set.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.tasks;

import java.util.SortedSet;
import java.util.TreeSet;

public class EMooseHighLevelTask extends EMooseTask implements Comparable {
	
	protected SortedSet<EMooseLowLevelTask> lowLevelTasks = null;
	
	/**
	 * The empty TreeSet returned when nothing was added is not stored, so additions made to it are
	 * lost; callers must add through addNewLowLevelTask.
	 */
	public SortedSet<EMooseLowLevelTask> getLowLevelTasks() {
		if(lowLevelTasks!=null) {
			return lowLevelTasks;
		} else {
			return new TreeSet<EMooseLowLevelTask>();
		}
	}

	/**
	 * Ordering delegates to the starting observations' compareTo; if either task lacks one it
	 * throws, which also makes insertion into a sorted collection fail.
	 */
	@Override
	public int compareTo(Object o) {
		EMooseHighLevelTask rhs = (EMooseHighLevelTask)o;
		
		if(startingObservation!=null && rhs.startingObservation!=null) {
			return startingObservation.compareTo(rhs.startingObservation);
		} else {
			throw new RuntimeException("Cannot handle high level task without starting observation");
		}
	}

	/**
	 * The TreeSet orders by EMooseLowLevelTask.compareTo, so a low-level task without a starting
	 * observation throws here, and one comparing equal to an existing entry is not added.
	 */
	public void addNewLowLevelTask(EMooseLowLevelTask currentLowLevelTask) {
		if(lowLevelTasks==null) {
			lowLevelTasks = new TreeSet<EMooseLowLevelTask>();
		}
		lowLevelTasks.add(currentLowLevelTask);
		
	}
	
	/**
	 * Shows the starting observation's time in epoch milliseconds and its text, then each
	 * low-level task's own string padded with spaces, all between triple bars.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" |||Task@");
		
		if(startingObservation!=null) {
			sb.append(startingObservation.getTimestamp().getTime());
			sb.append(": ");
			sb.append(startingObservation.getObservationText());
		} else {
			sb.append("Unknown:");
			sb.append("Unknown");
		}

		if(lowLevelTasks!=null) {
			for(EMooseLowLevelTask llTask : lowLevelTasks) {
				sb.append(" ");
				sb.append(llTask.toString());
				sb.append(" ");				
			}
		}
		
		sb.append("|||");
		
		return sb.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((lowLevelTasks == null) ? 0 : lowLevelTasks.hashCode());
		result = prime * result
				+ ((startingObservation == null) ? 0 : startingObservation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EMooseHighLevelTask other = (EMooseHighLevelTask) obj;
		if (lowLevelTasks == null) {
			if (other.lowLevelTasks != null)
				return false;
		} else if (!lowLevelTasks.equals(other.lowLevelTasks))
			return false;
		if (startingObservation == null) {
			if (other.startingObservation != null)
				return false;
		} else if (!startingObservation.equals(other.startingObservation))
			return false;
		return true;
	}


}
