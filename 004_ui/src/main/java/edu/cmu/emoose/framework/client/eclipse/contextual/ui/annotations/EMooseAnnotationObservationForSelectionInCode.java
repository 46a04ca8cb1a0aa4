package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import edu.cmu.emoose.framework.client.eclipse.common.evaluation.EMooseUsageTrackingUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.utils.collections.LazyCollection;
import edu.cmu.emoose.framework.common.utils.collections.impl.LazySetImpl;

import java.util.Collection;

import org.eclipse.jdt.core.IJavaElement;

/**
 * Annotation for a selection in the code that carries associated observations
 * and its enclosing Java element.
 * 
 * 
 */
public class EMooseAnnotationObservationForSelectionInCode extends EMooseAnnotation {
	/**
	 * The observations that are currently associated to this annotation
	 */
	protected LazyCollection<IObservation> associatedObservations = null;

	/**
	 * Assigned in the constructor from the usage-tracking generator; the setter can overwrite it,
	 * after which uniqueness depends on the caller.
	 */
	protected long annotationUniqueId;
	
	public long getAnnotationUniqueId() {
		return annotationUniqueId;
	}

	public void setAnnotationUniqueId(long annotationUniqueId) {
		this.annotationUniqueId = annotationUniqueId;
	}

	/**
	 * Package-private field, left null when the constructor receives null; it can be set later
	 * through setEnclosingElement.
	 */
	IJavaElement enclosingElement = null;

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
	public EMooseAnnotationObservationForSelectionInCode(String type, boolean isPersistent,
			String text, IJavaElement enclosingElement) {
		super(type, isPersistent, text);
		// The observation collection always exists after construction, so the add and get methods
		// never find it null.
		this.associatedObservations = new LazySetImpl<IObservation>();
		// The ID is taken when the annotation is created, so each instance, subclasses included,
		// gets its own ID.
		this.annotationUniqueId = EMooseUsageTrackingUtilities.generateUniqueAnnotationDetailsId();
		this.enclosingElement = enclosingElement;
	}

	/**
	 * Allows retrieval access to the element that "backs" or "encloses" the
	 * given annotation.
	 * 
	 * @return The enclosing Java element that underlies the given annotation.
	 */
	public IJavaElement getEnclosingElement() {
		return enclosingElement;
	}

	/**
	 * This method can be used to define the enclosing element for the current
	 * annotation, if not provided by the constructor when creating the instance
	 * of the current object.
	 * 
	 * @param enclosingElement
	 *            The enclosing element that should be associated with the
	 *            annotation.
	 */
	public void setEnclosingElement(IJavaElement enclosingElement) {
		this.enclosingElement = enclosingElement;
	}

	/**
	 * This method allows for the explicit addition of an associated observation
	 * to the annotation.
	 * 
	 * @param observation
	 *            The observation to associate to this annotation object as
	 *            related to the text selection for the current annotation.
	 */
	public void addAssociatedObservation(IObservation observation) {
		// Goes to a set implementation, so adding the same observation twice is expected not to
		// duplicate it.
		this.associatedObservations.addElement(observation);
	}

	/**
	 * This method allows for the retrieval of any observations that are
	 * directly associated to the current annotation.
	 * 
	 * @return The observations that are associated directly to the current
	 *         annotation.
	 */
	public Collection<IObservation> getAssociatedObservations() {
		// Returns whatever the lazy collection exposes; callers should not count on changes to it
		// reaching this annotation.
		return this.associatedObservations.getElements();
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
		return "AnnSel" + annotationUniqueId;
	}
}
