package edu.cmu.emoose.framework.common.utils.collections.impl;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set kept in an array that is copied on every change, so it can be iterated (e.g. to notify
 * listeners) while elements are added or removed.
 */
public class ArrayBasedSet<E> extends AbstractSet<E> {

	private final CopyOnWriteArrayList<E> elements = new CopyOnWriteArrayList<E>();

	public ArrayBasedSet() {
	}

	@Override
	public boolean add(E e) {
		// addIfAbsent keeps elements unique; each add scans the array and copies it.
		return elements.addIfAbsent(e);
	}

	@Override
	public boolean remove(Object o) {
		return elements.remove(o);
	}

	@Override
	public boolean contains(Object o) {
		return elements.contains(o);
	}

	@Override
	public Iterator<E> iterator() {
		// The iterator sees the array as it was when the iterator was created, so changes made
		// during iteration do not show.
		return elements.iterator();
	}

	// The array's iterator cannot remove, so these do not go through it as AbstractSet's do.
	@Override
	public void clear() {
		elements.clear();
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return elements.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return elements.retainAll(c);
	}

	@Override
	public int size() {
		return elements.size();
	}
}
