package edu.cmu.emoose.framework.common.utils.collections;

import java.io.Serializable;

public interface ILinearRange extends Serializable{
	
	public int getStartOffset();
	
	public void setStartOffset(int startOffset);
	
	public int getLength();
	
	public void setLength(int length);

	/** Returns the offset of the final index in this range. */
	public int getEndOffset();
	
	/**
	 * Takes a start offset and a length, like the setters, not an end offset.
	 */
	public boolean intersects(int startOffset, int length);
}
