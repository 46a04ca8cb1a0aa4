package edu.cmu.emoose.framework.common.utils.time.ui;

import java.util.Date;

/**
 * Minimal listener for any time range listeners.
 * <p>
 * In practice, there are two primary uses.  The first is to handle any update to the time range.  
 * The second is to determine if a time range is valid, for the purpose of disabling an associated
 * save button.
 * 
 */
public interface ITimeRangeControlListener {
	
	/**
	 * Implement this listener to handle changes in the user input.
	 * <p>
	 * Actual date-time values, if <b>null</b>, indicate 	an invalid time range.  
	 */
	public void onTimeChange(Date start, Date end);
	
	
	
}
