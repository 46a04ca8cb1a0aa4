package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Collection;

/**
 * Interface for a collection that uses lazy initialization; checks if it's empty, automatically creates hash set
 * of appropriate size if necessary, etc.
 *
 * @param <ElementType>
 */
public interface LazyCollection<ElementType>
{
	int size();

	void clear();

	/**
	 * The returned collection may be empty but is expected to be non-null even before anything has
	 * been added.
	 */
	Collection<ElementType> getElements();

	boolean isEmpty();

	boolean containsElement(ElementType element);

	void addElement(ElementType element);

	void removeElement(ElementType element);

}
