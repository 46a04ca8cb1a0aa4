package edu.cmu.emoose.framework.common.utils.collections;

/**
 * Timestamps only need to be Comparable, so any ordered type can serve as the time axis.
 */
public interface IIntervalsCollection<TimestampType extends Comparable> {
	
	/**
	 * Add the interval to the intervals collection.
	 */
	public void addInterval(IntervalRecord<TimestampType> interval);
	
	/**
	 * Remove the interval from the intervals collection.
	 */
	public void removeInterval(IntervalRecord<TimestampType> interval);
	
	/**
	 * Check whether the specific interval is present in this interval collection.
	 */
	public boolean containsInterval(IntervalRecord<TimestampType> interval);
	
	/**
	 * Check whether the supplied timestamp falls within any interval stored in the collection.
	 */
	public boolean containsPoint(TimestampType timestamp);	
}
