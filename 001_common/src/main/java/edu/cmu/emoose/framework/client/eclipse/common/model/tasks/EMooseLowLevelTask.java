/*
 * A low-level task that keeps a back reference to its containing high-level task and is ordered by
 * its starting observation. Equality compares both the container and the starting observation,
 * while the hash uses only the starting observation, so equal tasks still share a hash.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.tasks;

public class EMooseLowLevelTask extends EMooseTask implements Comparable {
	
	/**
	 * Package-private and set only through setContainingHighLevelTask; addNewLowLevelTask on the
	 * high-level task does not fill it in.
	 */
	EMooseHighLevelTask containingHighLevelTask = null;
	/**
	 * Throws when either side has no starting observation, because there is nothing else to order
	 * by.
	 */
	@Override
	public int compareTo(Object o) {
		EMooseLowLevelTask rhs = (EMooseLowLevelTask)o;
		if(startingObservation!=null && rhs.startingObservation!=null) {
			return startingObservation.compareTo(rhs.startingObservation);
		} else {
			throw new RuntimeException("Cannot handle low level task without starting observation");
		}
	}
	
	public EMooseHighLevelTask getContainingHighLevelTask() {
		return containingHighLevelTask;
	}
	public void setContainingHighLevelTask(EMooseHighLevelTask containingHighLevelTask) {
		this.containingHighLevelTask = containingHighLevelTask;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("| ");
		if(startingObservation!=null) {
			sb.append(startingObservation.getObservationText());
		} else {
			sb.append("Unknown");
		}
		sb.append(" |");
		
		return sb.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Compares the containing high level task but leaves it out of the hash, since its own
		// hash includes its low level tasks.
		result = prime * result;
		result = prime * result
				+ ((startingObservation == null) ? 0 : startingObservation.hashCode());
		return result;
	}

	/**
	 * Two low-level tasks with equal starting observations but different containers are unequal
	 * here, yet hash alike because hashCode skips the container.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EMooseLowLevelTask other = (EMooseLowLevelTask) obj;
		if (containingHighLevelTask == null) {
			if (other.containingHighLevelTask != null)
				return false;
		} else if (!containingHighLevelTask.equals(other.containingHighLevelTask))
			return false;
		if (startingObservation == null) {
			if (other.startingObservation != null)
				return false;
		} else if (!startingObservation.equals(other.startingObservation))
			return false;
		return true;
	}
	
}
