/*
 * Gives subclasses identity, ordering, hashing and printing all derived from getUniqueIdentifier,
 * so two instances with the same identifier are equal and hash alike, which hash-based sets of
 * nodes depend on.
 */
package edu.cmu.emoose.framework.common.utils.graphs.simple;

public abstract class GenericUniquelyIdentifiedContentType implements
		IUniquelyIdentifiedContentType {

	public int compareTo(Object rhs) {
		IUniquelyIdentifiedContentType rhsSide = (IUniquelyIdentifiedContentType)rhs;
		return getUniqueIdentifier().compareTo(rhsSide.getUniqueIdentifier());
	}

	@Override
	public final String toString() {
		return getUniqueIdentifier();
	}

	@Override
	public final int hashCode() {
		return getUniqueIdentifier().hashCode();
	}

	@Override
	public boolean equals(Object rhs) {
		IUniquelyIdentifiedContentType rhsSide = (IUniquelyIdentifiedContentType)rhs;
		return getUniqueIdentifier().equals(rhsSide.getUniqueIdentifier());
	}
}
