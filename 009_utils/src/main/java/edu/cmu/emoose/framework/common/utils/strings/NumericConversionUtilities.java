package edu.cmu.emoose.framework.common.utils.strings;

public class NumericConversionUtilities 
{
	/**
	 * Returns a string representation of the given int, padded to have a given number
	 * of numeric digits, by adding zeros at the beginning. Padding is done only if
	 * the number is smaller than the preferred length - if the number's representation
	 * is longer, no padding is done.
	 * 
	 * @param number The number to turn into a string
	 * @param stringLength Length to change the part of the string representing the int to
	 * @return String representation of the given number, padded as much as needed by zeros at the beginning.
	 */
	public static String createPaddedStringFromInteger(int number, int stringLength)
	{
		StringBuilder result = new StringBuilder();
		
		// Get a basic non-padded string representation
		String converted = Integer.toString(number);
		
		// Pad with zeros only if the representation is shorter than requested
		int lengthDiff = stringLength - converted.length();
		// Zero or negative stringLength adds no zeros; createPaddedStringFromInteger(7, 3) gives
		// "007" and (1234, 3) gives "1234".
		if (lengthDiff > 0)
		{
			for(int i=0; i<lengthDiff; i++)
				result.append("0");
		}
		
		// Build a string representation padded with zeros
		result.append(converted);
		
		return result.toString();
	}
	

	/**
	 * Returns null or throws depending on returnNullOnFailure, e.g. "12" gives 12 and "x" gives
	 * null when the flag is true; a null str fails the same way.
	 */
	public static Integer convertStringToInt(String str, boolean returnNullOnFailure)
	{
		try
		{
			Integer val = Integer.valueOf(str);
			
			if (val!=null) return val;
			
			if (returnNullOnFailure)
				return null;
			
			throw new RuntimeException("Cannot convert ' "+str+"' to int");
		}
		catch(Exception e)
		{
			if (returnNullOnFailure)
				return null;
			
			throw new RuntimeException("Cannot convert ' "+str+"' to int");
			
		}
	}
	
}
