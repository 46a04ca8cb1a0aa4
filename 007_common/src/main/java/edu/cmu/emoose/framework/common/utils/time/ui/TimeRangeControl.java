/*
 * Collects a time range from SWT widgets: one date picker, start and end time-of-day pickers, and
 * a text box for the milliseconds of each. Any edit, selection or focus change calls
 * onTextboxModification, which rebuilds both Dates with extractStartTime and extractEndTime and
 * passes them to the registered listeners. setFromTimestamp must be called first: until it
 * finishes, the initialized flag keeps all events silent. The end time always takes its calendar
 * date from the start date picker, so a range can never cross midnight.
 */
package edu.cmu.emoose.framework.common.utils.time.ui;

import edu.cmu.emoose.framework.common.utils.strings.NumericConversionUtilities;
import edu.cmu.emoose.framework.common.utils.time.TimeFormattingUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * GUI that represents the:
 * <ul>
 * <li>SWT GUI that collects start & end time.
 * <li>Raises events when checking to see if the various fields are sufficiently valid.
 * <li>Converts GUI to raw dates / etc.
 * 
 */
public class TimeRangeControl extends Composite {
	/**
	 * Set only at the end of setFromTimestamp; until then events are ignored, including the modify
	 * events that its own setText calls fire.
	 */
	boolean initialized = false;
	
	protected DateTime startDate;
	
	protected DateTime startTime;
	protected Text startMilliseconds;
	
	protected DateTime endTime;
	protected Text endMilliseconds;
	
	/**
	 * A plain list: the same listener can be added twice and would then be told twice, and
	 * removeListener takes out only one occurrence.
	 */
	protected List<ITimeRangeControlListener> listeners = new ArrayList<ITimeRangeControlListener>();

	private Group groupDate;

	private Group groupStart;

	private Group groupEnd;	
	
	public TimeRangeControl(Composite parent) {
		super(parent, SWT.NONE); 
		this.buildControls();
	}

	private void buildControls() {
		final Composite parent = this;
		
		final GridLayout layoutForControl = new GridLayout();
		// Three columns put the Date, Start and End groups side by side in a single row.
		layoutForControl.numColumns = 3;
		layoutForControl.horizontalSpacing = 3;
		layoutForControl.makeColumnsEqualWidth = false;
		parent.setLayout(layoutForControl);

		// One group each for the date, the start time and the end time.
		groupDate = createGroup(parent, "Date", 1);		
		startDate = createDateTime(groupDate, SWT.DATE);

		// Four columns hold the time picker, the ":" label, the milliseconds box and the "ms"
		// label in one row.
		groupStart = createGroup(parent, "Start", 4);
		startTime = createDateTime(groupStart, SWT.MEDIUM | SWT.TIME);
		createLabel(groupStart, ":");
		// The box starts with non-digit text, so extraction returns null until real milliseconds
		// are set, and the limit of 4 characters still allows values up to 9999.
		startMilliseconds = createTextbox(groupStart, 4, "XXX");
		createLabel(groupStart, "ms");

		groupEnd = createGroup(parent, "End", 4);
		endTime = createDateTime(groupEnd, SWT.MEDIUM | SWT.TIME);
		createLabel(groupEnd, ":");
		endMilliseconds = createTextbox(groupEnd, 4, "XXX");
		createLabel(groupEnd, "ms");
		
	}
	
	
	/**
	 * Nothing is sent if the start cannot be built, or if the end exists and is not strictly after
	 * the start. Example: start 10:00:00.500 and end 10:00:00.200 send nothing. Equal times also
	 * send nothing. An end that cannot be parsed is passed on as null next to a valid start.
	 */
	private void onTextboxModification() {
		if(!initialized) {
			return;
		}
		
		Date startDate = null;
		Date endDate = null;

		try {
			startDate = this.extractStartTime();
		} catch (Exception e) {
			// Ignore any casting error, etc
		}
		
		try {
			endDate = this.extractEndTime();
		} catch (Exception e) {
			// Ignore any casting error, etc
		}
		
		if(startDate == null) {
			return;
		}
		if(endDate != null && !endDate.after(startDate)) {
			// Don't inform listeners if end doesn't come after the start
			return;
		}
				
	
		// Here is the real logic -- inform all listeners, that the time range
		// has changed.
		for(final ITimeRangeControlListener listener : this.listeners) {
			// Listeners can be told several times about the same range, since focus changes with
			// no edit also land here.
			listener.onTimeChange(startDate, endDate);
		}
	}
	
	
	private Label createLabel(Composite parent, String initialValue) {
		Label result = new Label(parent, SWT.SINGLE);
		result.setText(initialValue);
		return result;		
	}
	
	private Text createTextbox(Composite parent, int maxLen, String initialValue) {
		Text result = new Text(parent, SWT.SINGLE | SWT.WRAP | SWT.BORDER);
		result.setTextLimit(maxLen);
		result.setText(initialValue);		

		result.addModifyListener(
		new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				onTextboxModification();
			}						
		});
		
		return result;
	}	
	

	private DateTime createDateTime(Group parent, int flags) 
	{
		final DateTime result = new DateTime(parent, flags); 
		
		// Selection events, and focus both gained and lost, all trigger a recheck, so listeners
		// hear about a change even when a platform reports it only on focus changes.
		result.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				onTextboxModification();
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				onTextboxModification();
			}
			
		});
		result.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				onTextboxModification();
			}

			@Override
			public void focusLost(FocusEvent e) {
				onTextboxModification();
			}
			
		});
		return result;
	}

	
	/**
	 * Each group fills its grid cell and takes a share of spare width; zero horizontal spacing
	 * keeps its inner widgets close together.
	 */
	private Group createGroup(Composite parent, String groupName, int numColumns) 
	{
		final Group result = new Group(parent, SWT.NONE);
		result.setText(groupName);		

		final GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		result.setLayoutData(gd);
				
		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = numColumns;
		layout.horizontalSpacing = 0;
		result.setLayout(layout);
		return result;
	} 
	
	
	public void addListener(ITimeRangeControlListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(ITimeRangeControlListener listener) {
		listeners.remove(listener);
	}	
	
	
	/**
	 * Setup a time range.
	 */
	public void setFromTimestamp(final Date startingTime, final Date endTime) {
		// Convert the date into strings
	    Calendar calendarStart = Calendar.getInstance();
	    calendarStart.setTime(startingTime);
	    
	    // These values come from the default time zone and locale calendar.
	    final int day = calendarStart.get(Calendar.DAY_OF_MONTH);
	    final int month = calendarStart.get(Calendar.MONTH);
		final int year = calendarStart.get(Calendar.YEAR);
	    
		final String strDay = NumericConversionUtilities.createPaddedStringFromInteger(day, 2);
		final String strMonth = TimeFormattingUtilities.convertMonthNumberToMnemonic(month);
		assert strMonth != null;
		final String strYear = NumericConversionUtilities.createPaddedStringFromInteger(year, 4);
		
		// Calendar.MONTH is zero-based (January = 0), matching what SWT DateTime.setDate expects.
		startDate.setDate(year, month, day);
		
	    final int startHour = calendarStart.get(Calendar.HOUR_OF_DAY);
	    final int startMinutes = calendarStart.get(Calendar.MINUTE);
	    final int startSeconds = calendarStart.get(Calendar.SECOND);
	    final int startMilliseconds = calendarStart.get(Calendar.MILLISECOND);
		
	    startTime.setHours(startHour);
	    startTime.setMinutes(startMinutes);
	    startTime.setSeconds(startSeconds);
		
		final String strStartMilliseconds = NumericConversionUtilities.createPaddedStringFromInteger(startMilliseconds, 3);
		this.startMilliseconds.setText(strStartMilliseconds);
	
		// When there is no end time, the end widgets copy the start, which gives an empty range
		// that onTextboxModification will not report until the user moves the end later. Only the
		// time of day of a non-null end is used; its date is ignored.
		int endHour, endMinutes, endSeconds, endMilliseconds;
		if(endTime == null) {
			endHour = startHour;
			endMinutes = startMinutes;
			endSeconds = startSeconds;			
			endMilliseconds = startMilliseconds;
			
		} else {
			Calendar calendarEnd = Calendar.getInstance();
		    calendarEnd.setTime(endTime);
			
			endHour = calendarEnd.get(Calendar.HOUR_OF_DAY);
			endMinutes = calendarEnd.get(Calendar.MINUTE);
			endSeconds = calendarEnd.get(Calendar.SECOND);
			endMilliseconds = calendarEnd.get(Calendar.MILLISECOND);
		}
		
	    this.endTime.setHours(endHour);
	    this.endTime.setMinutes(endMinutes);
	    this.endTime.setSeconds(endSeconds);
		
		
		final String strStartMillisecondsLatest = NumericConversionUtilities.createPaddedStringFromInteger(startMilliseconds, 3);
		final String strEndMilliseconds = NumericConversionUtilities.createPaddedStringFromInteger(endMilliseconds, 3);
		this.endMilliseconds.setText(strEndMilliseconds);

		// Set last, so the widget updates above cannot notify listeners with a half-filled range.
		initialized = true;
	}
	

	
	/**
	 * Copies the date picker's day, month and year onto the calendar; DateTime's month uses the
	 * same zero-based numbering as Calendar.MONTH, so it is passed through unchanged. Returns
	 * false instead of throwing if the widget cannot be read.
	 */
	private boolean updateCalendarWithStartDate(Calendar calendar) {
		try {
			final int day = startDate.getDay();
			final int month = startDate.getMonth();
			final int year = startDate.getYear();

			calendar.set(Calendar.DAY_OF_MONTH, day);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.YEAR, year);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    	
	}
	


	/**
	 * Null and empty strings are rejected here before StringUtils.isNumeric is asked, so only a
	 * non-empty string made only of digits passes; a sign or a decimal point fails.
	 */
	private boolean isValidNumeric(String str) {
		if(str == null) {
			return false;
		}
		if(str.length() == 0) {
			return false;
		}
		
        boolean result = StringUtils.isNumeric(str);
        return result;
	}
	
	
	/**
	 * Starts from the current instant and overwrites every field from date through millisecond.
	 * Returns null when the date cannot be read or the milliseconds text is not digits, and wraps
	 * any other error in a RuntimeException.
	 */
	public Date extractStartTime() {
		try {
			final Calendar calendarStart = Calendar.getInstance();
	    	boolean updateWithDate = this.updateCalendarWithStartDate(calendarStart);
    		if(!updateWithDate) {
    			return null;
    		}
    		
		    final String strMilliseconds = this.startMilliseconds.getText();
		    if(!isValidNumeric(strMilliseconds)) {
		    	return null;
		    }
		    	
		    final int hour = this.startTime.getHours();
		    final int minutes = this.startTime.getMinutes();		    		    
		    final int seconds = this.startTime.getSeconds();
		    final int milliseconds = NumericConversionUtilities.convertStringToInt(strMilliseconds, false);

		    calendarStart.set(Calendar.HOUR_OF_DAY, hour);
		    calendarStart.set(Calendar.MINUTE, minutes);
		    calendarStart.set(Calendar.SECOND, seconds);
		    // Calendar is lenient by default, so a four-digit value carries over: "1500" gives one
		    // more second plus 500 ms.
		    calendarStart.set(Calendar.MILLISECOND, milliseconds);

		    return calendarStart.getTime();
		    
		} catch (Exception e) {
			throw new RuntimeException("Problem extracting start time: " + e);
		}		 
	}
		


	
	/**
	 * Builds the end from the start date picker plus the end time fields, so an end time earlier
	 * in the day than the start gives a Date before the start, not one on the next day.
	 */
	public Date extractEndTime() {
		try {
			final Calendar calendarEnd = Calendar.getInstance();
	    	boolean updateWithDate = this.updateCalendarWithStartDate(calendarEnd);
    		if(!updateWithDate) {
    			return null;
    		}
    		
		    final String strMilliseconds = this.endMilliseconds.getText();
		    if(!isValidNumeric(strMilliseconds)) {
		    	return null;
		    }		    
		    final int hour = this.endTime.getHours();
		    final int minutes = this.endTime.getMinutes();		    		    
		    final int seconds = this.endTime.getSeconds();
		    final int milliseconds = NumericConversionUtilities.convertStringToInt(strMilliseconds, false);

		    calendarEnd.set(Calendar.HOUR_OF_DAY, hour);
		    calendarEnd.set(Calendar.MINUTE, minutes);
		    calendarEnd.set(Calendar.SECOND, seconds);
		    calendarEnd.set(Calendar.MILLISECOND, milliseconds);
		    final Date endTime = calendarEnd.getTime();
		    return endTime;
		    
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Problem extracting start time: " + e);
		}		 
	}



	
}
