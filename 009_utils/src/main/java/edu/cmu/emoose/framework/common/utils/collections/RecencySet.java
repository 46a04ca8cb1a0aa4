package edu.cmu.emoose.framework.common.utils.collections;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Simple Set-like data structure where order is based on recency.
 * "Add" moves existing member to front (or adds to front if not present).
 * Items can also be queried based on whether they're members.
 * Finally, the most-recent item can be queried and deleted.
 * 
 */
public final class RecencySet<T>
{
	private List<T> lst = new LinkedList<T>();

	/**
	 * contains then remove takes two linear scans of the linked list, so each call is O(n).
	 * Equality follows the elements' equals.
	 */
	public void add(T obj)
	{
		if (lst.contains(obj))
			lst.remove(obj);
		
		// Index 0 always holds the most recent item, which is what getFirst returns.
		lst.add(0, obj);
	}

	public boolean contains(T obj)
	{
		return lst.contains(obj);
	}
	
	/**
	 * Returns true only if object existed and was removed
	 * @param obj
	 * @return
	 */
	public boolean remove(T obj)
	{
		if (lst.contains(obj))
		{
			lst.remove(obj);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isEmpty()
	{
		return lst.isEmpty();
	}
	
	public T getFirst()
	{
		if (lst.isEmpty())
			return null;
		
		// Returns null both for an empty set and for a null element that was added, so callers
		// cannot tell the two apart.
		return lst.get(0);
	}
	
	/**
	 * Returns copy of list of all items (first item is most recent)
	 * @return
	 */
	public Vector<T> getAll()
	{
		Vector<T> res = new Vector<T>(lst.size());
		res.addAll(lst);
		return res;
	}
}
