package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import edu.cmu.emoose.framework.client.eclipse.common.evaluation.EMooseUsageTrackingUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.java.IConcreteCodeReferenceRecord;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;

/**
 * This class extends the EMooseAnnotation class within the plugin, giving us
 * the ability to add in additional information (that the base class does not
 * have) to the annotations in the editors.
 * 
 */
public class EMooseCodeReferenceCarryingObservationsAnnotation extends
		EMooseAnnotation {

	/**
	 * Getter and setter appear above the field declaration; this is legal in Java and does not
	 * affect initialization order.
	 */
	public long getAnnotationUniqueId() {
		return annotationUniqueId;
	}

	public void setAnnotationUniqueId(long annotationUniqueId) {
		this.annotationUniqueId = annotationUniqueId;
	}

	/**
	 * The code reference record that is associated with this annotation
	 */
	protected IConcreteCodeReferenceRecord concreteCodeReferenceRecord = null;

	/**
	 * The method invocation record that is associated with this annotation
	 */
	protected IMethodInvocationRecord methodInvocationRecord = null;
	
	/**
	 * The unique ID that is associated to this annotation.
	 */
	protected long annotationUniqueId = EMooseUsageTrackingUtilities.generateUniqueAnnotationDetailsId();

	/**
	 * This is the default constructor for the annotation class, which provides
	 * our class with the ability to support the same set of default parameters
	 * as other annotation types.
	 * 
	 * @param type
	 * @param isPersistent
	 * @param defaultText
	 */
	public EMooseCodeReferenceCarryingObservationsAnnotation(String type,
			boolean isPersistent, String defaultText) {
		// Both records start as null; callers attach them through the setters after construction.
		super(type, isPersistent, defaultText);
	}

	/**
	 * Allows retrieval access to the code reference that is associated with
	 * this current annotation object.
	 * 
	 * @return The associated code reference record.
	 */
	public IConcreteCodeReferenceRecord getConcreteCodeReferenceRecord() {
		return concreteCodeReferenceRecord;
	}

	/**
	 * Allows modification access to the code reference that is associated
	 * with this annotation object.
	 * 
	 * @param concreteCodeReferenceRecord
	 *            The code reference information that is associated to this
	 *            annotation.
	 */
	public void setConcreteCodeReferenceRecord(
			IConcreteCodeReferenceRecord concreteCodeReferenceRecord) {
		this.concreteCodeReferenceRecord = concreteCodeReferenceRecord;
	}

	/**
	 * Allows retrieval access to the method invocation information that is
	 * associated with this current annotation object.
	 * 
	 * @return The associated method invocation record.
	 */
	public IMethodInvocationRecord getMethodInvocationRecord() {
		return methodInvocationRecord;
	}

	/**
	 * Allows modification access to the method invocation record that is
	 * associated with this annotation object.
	 * 
	 * @param methodInvocationRecord
	 *            The method invocation record that is associated to this
	 *            annotation.
	 */
	public void setMethodInvocationRecord(
			IMethodInvocationRecord methodInvocationRecord) {
		this.methodInvocationRecord = methodInvocationRecord;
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
		// The AnnRef prefix marks code-reference annotations in debug output.
		return "AnnRef" + annotationUniqueId;
	}
}
