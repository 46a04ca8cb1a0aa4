package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.IIntervalsCollection;
import edu.cmu.emoose.framework.common.utils.collections.IntervalRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Bean class that maintains a sorted set of disjoint time intervals.
 * Can test for inclusion of a given time, and also of a given interval.
 *
 * @param <TimestampType>
 */
public class IntervalsCollectionImpl<TimestampType extends Comparable> implements IIntervalsCollection<TimestampType>
{
	/**
	 * Invariant: the intervals are disjoint and sorted ascending. addInterval keeps it, and the
	 * early exits in the contains methods depend on it.
	 */
	List<IntervalRecord<TimestampType>> listIntervals = new ArrayList<IntervalRecord<TimestampType>>(); 
	
	/**
	 * Adds given interval to collection
	 * @param newInterval
	 */
	@SuppressWarnings("unchecked")
	public void addInterval(IntervalRecord<TimestampType> newInterval)
	{
		if (listIntervals.isEmpty())
		{
			listIntervals.add(newInterval);
			return;
		}
		
		// Each existing interval falls into exactly one of these three groups relative to the new
		// interval.
		Vector<IntervalRecord<TimestampType>> listSmaller = new Vector<IntervalRecord<TimestampType>>();
		Vector<IntervalRecord<TimestampType>> listBigger = new Vector<IntervalRecord<TimestampType>>();
		Vector<IntervalRecord<TimestampType>> allIntersecting = new Vector<IntervalRecord<TimestampType>>();
		
		//split single interval list into smaller/bigger/intersecting
		for (IntervalRecord<TimestampType> interval : listIntervals)
		{
			int intervalComparison = interval.compareIntervalsForIntersections(newInterval);
			if (intervalComparison < 0)
				listSmaller.add(interval);
			else if (intervalComparison > 0)
				listBigger.add(interval);
			else
				allIntersecting.add(interval);
		}
		
		Vector<IntervalRecord<TimestampType>> listNewList = new Vector<IntervalRecord<TimestampType>>();
		listNewList.addAll(listSmaller);

		//add current interval to intersecting set
		IntervalRecord<TimestampType> intersectingInterval = newInterval.clone();
		for (IntervalRecord<TimestampType> interval : allIntersecting)
		{
			intersectingInterval.updateByUnion(interval);
		}
		listNewList.add(intersectingInterval);

		listNewList.addAll(listBigger);
		
		// The list is replaced rather than edited in place, so iterations already in progress keep
		// the old list.
		listIntervals = listNewList;
	}

	/**
	 * Can this collection fully contain the given interval?
	 * @param targetInterval
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public boolean containsInterval(IntervalRecord<TimestampType> targetInterval)
	{
		for (IntervalRecord<TimestampType> interval : listIntervals)
		{
			int comparison = interval.compareIntervalsForIntersections(targetInterval);
			
			/*
			 * Since all intervals are sorted, once we hit a "big" interval, every subsequent one will also be
			 */
			
			//any intervals before new interval? continue
			if (comparison < 0)
				continue;
			
			//first interval that overlaps; either found match or failed
			if (comparison == 0)
			{
				//both ends of the target interval must lie within this current one
				return interval.compareStartTimes(targetInterval) <= 0 && interval.compareEndTimes(targetInterval) >= 0;
			}
			
			//past target interval
			return false;
		}
		
		return false;
	}
	
	public void removeInterval(IntervalRecord<TimestampType> interval)
	{
		//This is harder; do later
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		
		for (IntervalRecord<TimestampType> interval : listIntervals)
		{
			sb.append(interval.toString());			
			sb.append(" ");
		}
		
		sb.append("}");
		
		return sb.toString();
	}

	
	/**
	 * Is the given timestamp covered by the interval in the collection?
	 * (tests inclusion of all of intervals, not just touching)
	 * 
	 */
	@SuppressWarnings("unchecked")
	public boolean containsPoint(TimestampType timestamp)
	{
		for (IntervalRecord<TimestampType> interval : listIntervals)
		{
			// A timestamp that falls in a gap between two intervals hits the next interval with
			// result 1 and returns false.
			int comparison = interval.compareAgainstTimestamp(timestamp);
			
			//timestamp after this interval; keep looking
			//NOTE: we can afford to sit here since intervals are non-intersecting and sorted
			if (comparison < 0)
				continue;
			
			//timestamp within given interval; return TRUE
			if (comparison == 0)
				return true;
			
			//missed the boat; return FALSE
			return false;
		}
		
		return false;
	}
}
