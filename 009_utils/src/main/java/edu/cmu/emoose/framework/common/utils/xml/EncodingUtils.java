package edu.cmu.emoose.framework.common.utils.xml;

import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Undoes the URL encoding that XMLWriter applies when it encodes for HTTP.
 */
public class EncodingUtils {

	private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");

	/**
	 * Decodes one level of URL encoding; null stays null, text that is not validly encoded stays as it is.
	 */
	public static String decodeString(String str) {
		if (str == null)
			return null;
		try {
			// The one-argument form decodes with the platform's default charset and turns '+' into
			// a space.
			return URLDecoder.decode(str);
		} catch (IllegalArgumentException e) {
			return str;
		}
	}

	/**
	 * Decodes once, then again as long as escapes remain (text encoded several times), so that a '+'
	 * of text already decoded is not turned into a space.
	 */
	public static String fullyDecodeString(String str) {
		String decoded = decodeString(str);
		while (decoded != null && ESCAPE.matcher(decoded).find()) {
			String next = decodeString(decoded);
			// Text with a valid escape but invalid elsewhere, e.g. "%41%", comes back unchanged;
			// without this the loop would never end.
			if (next.equals(decoded))
				break;
			decoded = next;
		}
		return decoded;
	}
}
