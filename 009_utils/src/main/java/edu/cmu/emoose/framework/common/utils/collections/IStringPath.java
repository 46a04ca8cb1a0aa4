/*
 * Declares a comparable path of string segments that can be extended, listed, copied and cloned.
 */
package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Vector;

public interface IStringPath extends Comparable {
	
	public IStringPath append(String segment);
		
	public Vector<String> asStringVector();
	
	public void copyFrom(IStringPath other);
	
	public IStringPath clone();
	
}
