package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import org.eclipse.jface.text.source.Annotation;

/**
 * The EMoose annotation class is an extension to the base Eclipse annotation
 * class that serves as the base of the EMoose annotation types.
 * 
 */
public class EMooseAnnotation extends Annotation {
	/**
	 * This is the constructor for the annotation class, which sets up a new
	 * annotation with the given type, persistence information, and initial
	 * text.
	 * 
	 * @param type
	 *            The type of annotation to create
	 * @param isPersistent
	 *            Whether the annotation is persistent.
	 * @param text
	 *            The default text for the annotation
	 */
	public EMooseAnnotation(String type, boolean isPersistent, String text) {
		// Only passes through to the JFace constructor; subclasses add the EMoose-specific state.
		super(type, isPersistent, text);
	}

}
