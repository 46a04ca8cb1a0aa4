/*
 * Holds a one-dimensional integer range as a start offset plus a length, with the inclusive last
 * offset derived as start + length - 1. The two factories build a range from either form, and
 * intersects tests for overlap against another range or against a start/end pair.
 */
package edu.cmu.emoose.framework.common.utils.collections;

/**
 * Class representing an integer range along 1 dimension
 * 
 * (simple data class)
 */
public class LinearRange implements ILinearRange
{
	protected int startOffset;
	protected int length;
	
	public int getStartOffset()
	{
		return startOffset;
	}
	public void setStartOffset(int startOffset)
	{
		this.startOffset = startOffset;
	}
	
	public int getLength()
	{
		return length;
	}
	public void setLength(int length)
	{
		this.length = length;
	}
	
	/**
	 * Inclusive last offset: start 5 with length 3 gives 7, and length 0 gives start - 1.
	 */
	public int getEndOffset()
	{
		return getStartOffset() + getLength() - 1;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder()
			.append("[")
			.append(getStartOffset())
			.append("--")
			.append(getEndOffset())
			.append("]")
			.toString();
	}
	
	public boolean intersects(ILinearRange rhs)
	{
		return intersects(rhs.getStartOffset(), rhs.getEndOffset());
	}
	
	/**
	 * Equal starts count as intersecting whatever the lengths. Otherwise only the range that
	 * starts first matters: its last offset must reach the other's start, so [5--7] against a
	 * start of 7 gives true and against 8 gives false.
	 */
	public boolean intersects(int startOffset, int endOffset)
	{
		int startA = this.startOffset;
		int startB = startOffset;
		if (startA == startB)
			return true;
		
		if (startA < startB)
		{
			int lastA = this.startOffset + this.length - 1;
			if (lastA >= startB)
				return true;
			else
				return false;
		}
		else
		{
			int lastB = endOffset;
			if (lastB >= startA)
				return true;
			else
				return false;
		}
	}
	
	public static LinearRange createFromStartAndEnd(int startOffset, int endOffset)
	{
		LinearRange result = new LinearRange();
		result.setStartOffset(startOffset);
		// Inverse of getEndOffset: start 5 and end 7 give length 3.
		int len = endOffset - startOffset + 1;
		result.setLength(len);
		return result;
	}

	public static LinearRange createFromStartAndLength(int startOffset, int length)
	{
		LinearRange result = new LinearRange();
		result.setStartOffset(startOffset);
		result.setLength(length);
		return result;
	}
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + length;
		result = prime * result + startOffset;
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LinearRange other = (LinearRange) obj;
		if (length != other.length)
			return false;
		if (startOffset != other.startOffset)
			return false;
		return true;
	}
	
	
	
}
