/*
 * Caps strings at a length limit, 255 characters by default, by cutting off the tail. Whenever a
 * cut happens, the full original string is echoed to standard error.
 */
package edu.cmu.emoose.framework.common.utils.persistence;

public class StringTruncationUtilities {
	
	/**
	 * Default maximum length of a string.
	 */
	private final static int MAX_STRING_LENGTH = 255;
	
	private static final boolean TRUNCATE_STRING_IF_NECESSARY = true;
	
	private static final boolean PRINT_TRIMMED_STRING = true;
	private static final String FUNCTION_PREFIX = "Trimming string '";
	
	
	public final static String checkStringForLengthAndTruncate(String original) {
		return checkStringForLengthAndTruncate(original, MAX_STRING_LENGTH);
	}
	
	/**
	 * Null comes back as null. A string at or under the limit comes back unchanged.
	 */
	public final static String checkStringForLengthAndTruncate(String original, int customMaxString) {
		if (original == null) {
			return null;
		}
		else if (original.length() <= customMaxString) {
			return original;
		}
		else {
			if (PRINT_TRIMMED_STRING) {
				System.err.println(FUNCTION_PREFIX +
					original +
					"'");
			}
			// Keeps the first customMaxString characters. For example, a 300-character string with
			// the default limit returns its first 255.
			return original.substring(0, customMaxString);
		}		
	}

}
