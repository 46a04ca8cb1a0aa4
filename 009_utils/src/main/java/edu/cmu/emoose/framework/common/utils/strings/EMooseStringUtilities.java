/*
 * Null-safe emptiness test; a string of only whitespace counts as non-empty.
 */
package edu.cmu.emoose.framework.common.utils.strings;

public class EMooseStringUtilities {

	public static boolean isEmptyOrNull(String str) {
		return str == null || str.length() == 0;
	}
}
