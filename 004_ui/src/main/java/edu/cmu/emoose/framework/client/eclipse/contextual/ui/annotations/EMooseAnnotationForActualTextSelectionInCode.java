package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import org.eclipse.jdt.core.IJavaElement;

/**
 * This class extends the basic annotation class for annotations created at
 * selection elements in the code, for annotations that correspond to an
 * actual text selection.
 * 
 */
public class EMooseAnnotationForActualTextSelectionInCode extends
		EMooseAnnotationObservationForSelectionInCode {

	/**
	 * This is the default constructor for the annotation class, which provides
	 * our class with the ability to support the same set of default parameters
	 * as other annotation types.
	 * 
	 * @param type
	 *            The type of annotation that should be rendered at the selected
	 *            part of the code.
	 * @param isPersistent
	 *            Whether the annotation is persistent.
	 * @param text
	 *            The text to assign to the current annotation
	 * @param enclosingElement
	 *            The enclosing element that should be associated with the
	 *            annotation we are creating.
	 */
	public EMooseAnnotationForActualTextSelectionInCode(String type,
			boolean isPersistent, String text, IJavaElement enclosingElement) {
		// The superclass constructor assigns a fresh unique ID and an empty observation set.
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
		// The prefix tells this subclass apart from header and plain selection annotations in
		// debug output.
		return "AnnTextSel" + annotationUniqueId;
	}
}
