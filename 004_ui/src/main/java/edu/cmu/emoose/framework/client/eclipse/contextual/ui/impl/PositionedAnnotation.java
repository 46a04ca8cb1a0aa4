package edu.cmu.emoose.framework.client.eclipse.contextual.ui.impl;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;

/**
 * An annotation together with the position it should take in the annotation model. Two instances
 * are equal when they carry the same annotation at an equal position, so they can be kept in hash
 * sets.
 */
public class PositionedAnnotation {

	private final Annotation annotation;
	private final Position position;

	public PositionedAnnotation(Annotation annotation, Position position) {
		this.annotation = annotation;
		this.position = position;
	}

	public final Annotation getAnnotation() {
		return annotation;
	}

	public final Position getPosition() {
		return position;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PositionedAnnotation))
			return false;
		PositionedAnnotation other = (PositionedAnnotation) obj;
		// Annotations are compared by identity, so two distinct annotations at one position stay
		// separate entries.
		if (annotation != other.annotation)
			return false;
		if (position == null)
			return other.position == null;
		return position.equals(other.position);
	}

	@Override
	public int hashCode() {
		// The identity hash agrees with the identity test in equals; a null annotation hashes to
		// 0.
		int result = System.identityHashCode(annotation);
		if (position != null)
			result = 31 * result + position.hashCode();
		return result;
	}
}
