package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import org.eclipse.jdt.core.IJavaElement;

/**
 * This class extends the selection annotation class so that we may be able to
 * uniquely identify instances of this annotation type later down the line.
 * Specifically, this instance is only used for a method or field header, and
 * does not correspond to an actual text selection.
 * 
 */
public class EMooseAnnotationForElementHeaderInCode extends
		EMooseAnnotationObservationForSelectionInCode {

	/**
	 * This is the default constructor for the annotation class, which provides
	 * our class with the ability to support the same set of default parameters
	 * as other annotation types.
	 * 
	 * @param type
	 * @param isPersistent
	 * @param text
	 * @param enclosingElement
	 */
	public EMooseAnnotationForElementHeaderInCode(String type,
			boolean isPersistent, String text, IJavaElement enclosingElement) {
		// The header annotation shares all state with its superclass; only the type and its
		// toString prefix differ.
		super(type, isPersistent, text, enclosingElement);
	}

	/**
	 * Overriding toString gives us annotation-specific identification so that
	 * when in debug, we are able to determine which annotation type is being
	 * used where.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Uses the ID inherited from the selection superclass, so it can be changed through
		// setAnnotationUniqueId.
		return "AnnHeaderSel" + annotationUniqueId;
	}
}
