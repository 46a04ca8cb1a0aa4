/*
 * Holds an ordered list of strings as a path that can be extended, copied, and rendered as one
 * string joined by PATHSEP; ordering uses that joined string. The constructors and asStringVector
 * copy elements instead of keeping or handing out the internal vector, so a caller's list and this
 * path change independently.
 */
package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

import java.util.Iterator;
import java.util.Vector;

public class StringPathImpl implements IStringPath, Cloneable {
	private Vector<String> values = new Vector<String>();

	public static final String PATHSEP = "###";

	public StringPathImpl() {
	}

	public StringPathImpl(Vector<String> base) {
		values.addAll(base);
	}

	public StringPathImpl(IStringPath stringPathToClone) {
		this(stringPathToClone.asStringVector());
	}

	public StringPathImpl(String singleString) {
		values.add(singleString);
	}

	public StringPathImpl(String[] stringArray) {
		for (int i = 0; i < stringArray.length; i++) {
			values.add(stringArray[i]);
		}
	}

	/**
	 * Overridden to convert StringPath to a single string of the form
	 * string1###string2###string3
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// For a path ["a","b","c"] this yields a###b###c; the separator goes only between
		// elements, so an empty path yields an empty string.
		for (Iterator i = values.iterator(); i.hasNext();) {
			String s = (String) i.next();
			sb.append(s);
			if (i.hasNext()) {
				sb.append(PATHSEP);
			}
		}
		return sb.toString();
	}

	/**
	 * Overridden to compare StringPathImpl objects based on the result of
	 * toString.
	 */
	public int compareTo(Object other) {
		// Throws ClassCastException for any argument that is not an IStringPath; the order is
		// plain String order of the two joined forms.
		IStringPath rhs = (IStringPath) other;
		return toString().compareTo(rhs.toString());
	}

	/**
	 * Adds 'string' to the path.
	 */
	public IStringPath append(String string) {
		values.add(string);
		return this;
	}

	public Vector<String> asStringVector() {
		Vector<String> results = new Vector<String>();
		results.addAll(values);
		return results;
	}

	@Override
	public IStringPath clone() {
		// The constructor copies the elements, so appending to the clone leaves this path
		// unchanged.
		IStringPath result = new StringPathImpl(values);
		return result;
	}

	public void copyFrom(IStringPath rhs) {
		values = rhs.asStringVector();
	}
}
