/*
 * Triple with public, mutable fields whose equality and hash follow all three values, with null
 * equal only to null.
 */
package edu.cmu.emoose.framework.common.utils.collections;

/**
 * Three values kept together; equal when all three values are equal.
 */
public class Triple<A, B, C> {

	public A first;
	public B second;
	public C third;

	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Triple))
			return false;
		Triple<?, ?, ?> other = (Triple<?, ?, ?>) obj;
		return Pair.equal(first, other.first) && Pair.equal(second, other.second) && Pair.equal(third, other.third);
	}

	@Override
	public int hashCode() {
		// Folds the third value into the hash of the first two: a pair hash of 67 and a third hash
		// of 1 give 67*31+1 = 2078.
		return new Pair<A, B>(first, second).hashCode() * 31 + (third == null ? 0 : third.hashCode());
	}
}
