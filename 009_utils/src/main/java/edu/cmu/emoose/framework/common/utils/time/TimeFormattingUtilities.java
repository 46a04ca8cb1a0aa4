/*
 * Formats timestamps and time ranges for display, maps month numbers to three-letter names and
 * back, and formats or parses a day/month/year form with time. initialize stores the printing mode
 * and creates the SimpleDateFormat fields that the instance methods use, so it must run first;
 * getInstance shares one instance set up in ABSOLUTE mode.
 */
package edu.cmu.emoose.framework.common.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormattingUtilities {

  protected SimpleDateFormat dateFormatSameDate;
  protected SimpleDateFormat dateFormatDifferentDates;

  public static enum TimestampPrintingMode {
    ABSOLUTE, RELATIVE
  };

  protected TimestampPrintingMode timestampPrintingMode;

  public void initialize(TimestampPrintingMode mode) {
    timestampPrintingMode = mode;
    dateFormatSameDate = new SimpleDateFormat("HH:mm:ss");
    dateFormatDifferentDates = new SimpleDateFormat("d MMM HH:mm:ss");

    dateFormatForDateAndTime = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");
  }

  public String getTimestampAsString(long timestamp) {
    return getTimestampAsString(new Date(timestamp));
  }

  public String getTimestampAsString(Date timestamp) {
    if (timestampPrintingMode == TimestampPrintingMode.ABSOLUTE) {
      Date now = new Date();
      String result;
      // All three parts must match today in the default time zone, so anything from yesterday also
      // shows day and month, even if it is only minutes old.
      if (now.getDate() == timestamp.getDate() && now.getMonth() == timestamp.getMonth()
          && now.getYear() == timestamp.getYear()) {
        result = dateFormatSameDate.format(timestamp);
      }
      else {
        result = dateFormatDifferentDates.format(timestamp);
      }
      return result;
    }
    else if (timestampPrintingMode == TimestampPrintingMode.RELATIVE) {
      Date now = new Date();
      long nowMs = now.getTime();
      long oldMs = timestamp.getTime();
      double differenceInMs = nowMs - oldMs;
      double differenceInSec = differenceInMs / 1000d;
      // 1,499 ms ago gives '1sec' and 1,500 ms gives '2sec'; a timestamp in the future gives a
      // negative count.
      int finalDifferenceInSec = (int) Math.round(differenceInSec);
      return finalDifferenceInSec + "sec";
    }
    else {
      return timestamp.toString();
    }
  }

  public String getRangeAsString(Date start, Date end) {
    // Only this case honors the printing mode; start is dereferenced, so it must not be null.
    if (end == null || start.equals(end)) {
      return getTimestampAsString(start);
    }

    String result = null;
    Date now = new Date();
    // Only start is tested against today; end always prints as time only.
    if (now.getDate() == start.getDate() && now.getMonth() == start.getMonth()
        && now.getYear() == start.getYear()) {
      String firstTime = dateFormatSameDate.format(start);
      String secondTime = dateFormatSameDate.format(end);
      // Times equal to the second, such as 10:00:00.2 and 10:00:00.7, print once instead of as a
      // range.
      if (firstTime.equals(secondTime)) {
        result = firstTime;
      }
      else {
        result = firstTime + "-" + secondTime;
      }

    }
    else {
      String firstTime = dateFormatDifferentDates.format(start);
      String secondTime = dateFormatSameDate.format(end);
      if (firstTime.equals(secondTime)) {
        result = firstTime;
      }
      else {
        result = firstTime + "-" + secondTime;
      }
    }
    return result;
  }

  /**
   * Index 0 is a placeholder so that month numbers 1 to 12 index the array directly; 3 gives Mar.
   */
  public static final String MONTH_MNEMONICS[] = { "NUL", "Jan", "Feb", "Mar", "Apr",
      "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

  public static String convertMonthNumberToMnemonic(int num) {
    if (num >= 1 && num <= 12) {
      return MONTH_MNEMONICS[num];
    }
    else {
      return null;
    }
  }

  /**
   * Matching is case sensitive, so 'jan' yields null; a null mnemonic throws.
   */
  public static Integer convertMonthMnemonicToNumber(String mnemonic) {
    for (int i = 1; i <= 12; i++) {
      if (mnemonic.equals(MONTH_MNEMONICS[i])) {
        return i;
      }
    }
    return null;
  }

  protected SimpleDateFormat dateFormatForDateAndTime;

  public String formatDateAndTime(Long timestamp) {
    try {
      return dateFormatForDateAndTime.format(new Date(timestamp));
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public Date interpretFormattedDateAndTime(String formattedText) {
    try {
      Date parsedDate = dateFormatForDateAndTime.parse(formattedText);
      return parsedDate;
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  static TimeFormattingUtilities instance = null;

  public static TimeFormattingUtilities getInstance() {
    if (instance == null) {
      // Created lazily on the first call and always set up in ABSOLUTE mode.
      instance = new TimeFormattingUtilities();
      instance.initialize(TimestampPrintingMode.ABSOLUTE);
    }
    return instance;
  }

}
