package edu.cmu.emoose.framework.client.eclipse.common.model.markings;

import java.text.DecimalFormat;

public class ObservationRatingsUtilities {

	/**
	 * Returns a desired string representation of an observation's rating
	 * (one digit after the decimal point, like 2.0)
	 * 
	 * @param obsRating
	 * @return
	 */
	public static String turnRatingIntoString(Double obsRating) {
		if (obsRating == null) {
			return null;
		}

		// display with one digit after the decimal point
		// (as in 2.0, 3.7)
		DecimalFormat oneDigit = new DecimalFormat("#,##0.0");
		String averageRatingStr = oneDigit.format(obsRating);

		return averageRatingStr;
	}

	/**
	 * Returns a rough estimate of an average rating, rounded to ints
	 * 
	 * @param roughRatingEstimate
	 * @return
	 */
	public static int getRoundedRating(Double roughRatingEstimate) {
		// Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2; a null argument
		// throws NullPointerException on unboxing.
		return (int) Math.round(roughRatingEstimate);
	}
}
