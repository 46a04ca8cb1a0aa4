/*
 * Wraps a HashSet that exists only while needed: addElement creates it with capacity 1, removing
 * the last element sets it back to null, and every read treats null as empty.
 */
package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.LazyCollection;

import java.util.HashSet;
import java.util.Set;

/**
 * Delays construction/creation of underlying HashSet; various checks for null, size, etc.
 * to make client code more concise.
 *
 * @param <ElementType>
 */
public class LazySetImpl<ElementType> implements LazyCollection<ElementType>
{
	private Set<ElementType> internalSet = null;
	
	private void createSetIfNecessary()
	{
		if (internalSet == null)
			internalSet = new HashSet<ElementType>(1);
	}
	
	public void addElement(ElementType element)
	{
		createSetIfNecessary();
		internalSet.add(element);
	}
	
	public void clear()
	{
		// Unlike removeElement, this leaves an empty set allocated.
		if (internalSet != null)
			internalSet.clear();
	}

	public Set<ElementType> getElements()
	{
		if (internalSet == null)
			return new HashSet<ElementType>(); 
		
		return internalSet;
	}
	
	public boolean isEmpty()
	{
		if (size() == 0)
			return true;
		
		return false;
	}
	
	public int size()
	{
		if (internalSet == null)
			return 0;
		return internalSet.size();
	}

	public boolean containsElement(ElementType element)
	{
		if (internalSet == null)
			return false;
		
		return internalSet.contains(element);
	}

	public void removeElement(ElementType element)
	{
		if (internalSet == null)
			return;

		internalSet.remove(element);
		
		//clean up small footprint on empty sets
		if (internalSet.isEmpty())
			internalSet = null;
	}

}
