package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class EMooseCollectionUtils<ElementType> {
	public static void addArrayContentsToCollection(Collection target, Object[] source) {
		int i;
		for (i = 0; i < source.length; i++) {
			target.add(source[i]);
		}	
	}
	
	/**
	 * Get any one element from a collection. Useful for getting the sole element from a collection known to be a singleton.
	 * [At the moment, we simply employ the iterator to obtain the first element from an unordered collection.]
	 */
	public static Object getAnyElement(Collection col) {
		// A null result means either an empty collection or a null first element.
		if (col.isEmpty()) return null;
		
		for (Iterator iterator = col.iterator(); iterator.hasNext();) {
			Object o = (Object) iterator.next();
			return o;
		}
	 	
		return null;
	}
	
	/**
	 * Adds to the result set the elements of inclusiveSet that are not in filterSet. Existing
	 * contents of the result set are kept, and a null or empty inclusiveSet leaves it untouched.
	 */
	public static void calculateFilteredSet (Set inclusiveSet, Set filterSet, Set emptyResultSet) {
		if ((inclusiveSet == null) || (inclusiveSet.isEmpty())) return;
		
		if ((filterSet == null) || (filterSet.isEmpty())) {
			emptyResultSet.addAll(inclusiveSet);
		} else {
			for (Object o : inclusiveSet) {
				if (filterSet.contains(o)) continue;
				emptyResultSet.add(o);
			}
		}
	
	}	
}
