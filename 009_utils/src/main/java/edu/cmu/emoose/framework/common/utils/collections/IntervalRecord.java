package edu.cmu.emoose.framework.common.utils.collections;

/**
 * Immutable-looking value class for one interval of comparable timestamps, but every field has a
 * setter and updateByUnion edits it in place. The default bounds make intervals half-open, as in
 * [start,end).
 */
public final class IntervalRecord<TimestampType extends Comparable> implements Cloneable
{
	public static final boolean INCLUSIVE_START_TIMESTAMP_DEFAULT = true;
	/**
	 * Always the opposite of the start default, so a record built with the two-argument
	 * constructor prints as "[a,b)".
	 */
	public static final boolean INCLUSIVE_END_TIMESTAMP_DEFAULT = ! INCLUSIVE_START_TIMESTAMP_DEFAULT;
	
	protected TimestampType startTimestamp = null;
	protected TimestampType endTimestamp = null;

	/**
	 * Boxed so equals and hashCode can treat null; the comparison methods unbox it and would throw
	 * on null.
	 */
	protected Boolean inclusiveStart = INCLUSIVE_START_TIMESTAMP_DEFAULT;
	protected Boolean inclusiveEnd = INCLUSIVE_END_TIMESTAMP_DEFAULT;
	
	public IntervalRecord(TimestampType startTimestamp, TimestampType endTimestamp)
	{
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
	}

	public IntervalRecord(TimestampType startTimestamp, TimestampType endTimestamp, boolean inclusiveStart, boolean inclusiveEnd)
	{
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
		this.inclusiveStart = inclusiveStart;
		this.inclusiveEnd = inclusiveEnd;
	}
	
	@Override
	public String toString()
	{
		String startChar = inclusiveStart ? "[" : "(";
		String endChar = inclusiveEnd ? "]" : ")";
		return new StringBuilder()
			.append(startChar)
			.append(startTimestamp)
			.append(",")
			.append(endTimestamp)
			.append(endChar)
			.toString();
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((endTimestamp == null) ? 0 : endTimestamp.hashCode());
		result = prime * result
				+ ((inclusiveEnd == null) ? 0 : inclusiveEnd.hashCode());
		result = prime * result
				+ ((inclusiveStart == null) ? 0 : inclusiveStart.hashCode());
		result = prime * result
				+ ((startTimestamp == null) ? 0 : startTimestamp.hashCode());
		return result;
	}

	@Override
	public IntervalRecord<TimestampType> clone()
	{
		// Timestamps are shared with the clone, not copied, so mutable timestamp objects stay
		// linked between the two records.
		return new IntervalRecord<TimestampType>(startTimestamp, endTimestamp, inclusiveStart, inclusiveEnd);
	}

	/**
	 * Updates this interval's start and end times to include given interval; edits this interval in place
	 * 
	 * @param rhs
	 */
	@SuppressWarnings("unchecked")
	public void updateByUnion(IntervalRecord<TimestampType> rhs)
	{
		// compareStartTimes and compareEndTimes return the raw compareTo result when timestamps
		// differ, so the checks below test only the sign of the result.
		int compareStart = compareStartTimes(rhs);
		int compareEnd = compareEndTimes(rhs);
		//use new interval's start time if necessary
		if (compareStart > 0)
		{
			startTimestamp = rhs.startTimestamp;
			inclusiveStart = rhs.inclusiveStart;
		}
		//use new interval's end time if necessary
		if (compareEnd < 0)
		{
			endTimestamp = rhs.endTimestamp;
			inclusiveEnd = rhs.inclusiveEnd;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntervalRecord other = (IntervalRecord) obj;
		if (endTimestamp == null)
		{
			if (other.endTimestamp != null)
				return false;
		} else if (!endTimestamp.equals(other.endTimestamp))
			return false;
		if (inclusiveEnd == null)
		{
			if (other.inclusiveEnd != null)
				return false;
		} else if (!inclusiveEnd.equals(other.inclusiveEnd))
			return false;
		if (inclusiveStart == null)
		{
			if (other.inclusiveStart != null)
				return false;
		} else if (!inclusiveStart.equals(other.inclusiveStart))
			return false;
		if (startTimestamp == null)
		{
			if (other.startTimestamp != null)
				return false;
		} else if (!startTimestamp.equals(other.startTimestamp))
			return false;
		return true;
	}

	public TimestampType getStartTimestamp()
	{
		return startTimestamp;
	}

	public void setStartTimestamp(TimestampType startTimestamp)
	{
		this.startTimestamp = startTimestamp;
	}

	public TimestampType getEndTimestamp()
	{
		return endTimestamp;
	}

	public void setEndTimestamp(TimestampType endTimestamp)
	{
		this.endTimestamp = endTimestamp;
	}

	public Boolean getInclusiveStart()
	{
		return inclusiveStart;
	}

	public void setInclusiveStart(Boolean inclusiveStart)
	{
		this.inclusiveStart = inclusiveStart;
	}

	public Boolean getInclusiveEnd()
	{
		return inclusiveEnd;
	}

	public void setInclusiveEnd(Boolean inclusiveEnd)
	{
		this.inclusiveEnd = inclusiveEnd;
	}

	/**
	 * Given two intervals with start/end/inclusiveness, determines whether they overlap, and also determine relative
	 * ordering of the two intervals.
	 * -1: this interval less than rhs; 1: this interval bigger; 0: they intersect
	 * 
	 * @param rhs
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public int compareIntervalsForIntersections(IntervalRecord<TimestampType> rhs)
	{
		// Both intervals must be non-empty and ordered (start <= end); this is checked only when
		// assertions are enabled.
		assert startTimestamp.compareTo(endTimestamp) <= 0;
		assert rhs.startTimestamp.compareTo(rhs.endTimestamp) <= 0;
		
		if (this.endTimestamp.compareTo(rhs.startTimestamp) < 0)
			return -1;
		// Equal touching points overlap only when both bounds are inclusive. With one exclusive
		// bound they sit side by side, as in [1,3) and [3,5), and likewise when both are exclusive.
		if (	(this.endTimestamp.compareTo(rhs.startTimestamp) == 0)
				&&
				(
					(! this.inclusiveEnd)
					||
					(! rhs.inclusiveStart)
				)
			)
		{
			return -1;
		}

		if (rhs.endTimestamp.compareTo(this.startTimestamp) < 0)
			return 1;
		// Mirror of the check above, with rhs lying entirely before this interval.
		if (	(rhs.endTimestamp.compareTo(this.startTimestamp) == 0)
				&&
				(
					(! rhs.inclusiveEnd)
					||
					(! this.inclusiveStart)
				)
			)
		{
			return 1;
		}
		
		return 0;		
	}

	/**
	 * Compares this interval against a timestamp; return results are:
	 * 1 --> timestamp is before
	 * 0 --> timestamp is within
	 * -1 --> timestamp is after
	 * @param timestamp
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public int compareAgainstTimestamp(TimestampType timestamp)
	{
		// The method checks the end first, so an empty interval such as (5,5) still returns a
		// definite answer and not 0.
		assert startTimestamp.compareTo(endTimestamp) <= 0;
		
		// Only the sign of each comparison result is tested below.
		int compareEnd = endTimestamp.compareTo(timestamp);
		int compareStart = startTimestamp.compareTo(timestamp);
		
		//point completely to the right of this interval; no overlapping or touching
		if (compareEnd < 0)
			return -1;

		//equal to end of this interval; all that remains is determining if end is inclusive
		if (compareEnd == 0)
		{
			//this interval is inclusive of this point, says they overlap
			if (inclusiveEnd)
				return 0;
			else
				return -1;
		}
		
		//point to the left of interval
		if (compareStart > 0)
			return 1;
		
		//equal to start of interval; all that's left is determining if start is inclusive
		if (compareStart == 0)
		{
			//timestamp touches inclusive start point
			if (inclusiveStart)
				return 0;
			else
				return 1;
		}
		
		//point within this interval, return 0
		return 0;
	}
	
	/**
	 * Compares START points of two intervals and returns result (with inclusive/exclusive semantics in case of equality)
	 * where 1 means this interval's point is bigger, -1 means rhs is bigger, 0 means they're equal
	 * @param rhs
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public int compareStartTimes(IntervalRecord<TimestampType> rhs)
	{
		// When starts are equal, an inclusive start sorts first because it covers the shared
		// point: [3 comes before (3.
		int compareStartTimes = startTimestamp.compareTo(rhs.startTimestamp);
		if (compareStartTimes != 0)
		{
			return compareStartTimes;
		}

		//unequal exclusiveness means that "full" interval is first
		if (inclusiveStart && ! rhs.inclusiveStart)
			return -1;
		if (!inclusiveStart && rhs.inclusiveStart)
			return +1;
		
		return 0;
	}

	/**
	 * Compares END points of two intervals and returns result (with inclusive/exclusive semantics in case of equality)
	 * where 1 means this interval's point is bigger, -1 means rhs is bigger, 0 means they're equal
	 * @param rhs
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public int compareEndTimes(IntervalRecord<TimestampType> rhs)
	{
		// When ends are equal, an inclusive end sorts last because it reaches further: 5] comes
		// after 5).
		int compareEndTimes = endTimestamp.compareTo(rhs.endTimestamp);
		if (compareEndTimes != 0)
			return compareEndTimes;
		
		//unequal exclusiveness means that "full" interval is last
		if (inclusiveEnd && ! rhs.inclusiveEnd)
			return +1;
		if (!inclusiveEnd && rhs.inclusiveEnd)
			return -1;
		
		return 0;
	}

}
