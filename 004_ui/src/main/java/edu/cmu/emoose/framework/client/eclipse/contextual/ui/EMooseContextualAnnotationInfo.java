package edu.cmu.emoose.framework.client.eclipse.contextual.ui;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;

/**
 * Holds an annotation together with its position and the text viewer it
 * appears in, plus related focal tree and JavaDoc information.
 * 
 */
public class EMooseContextualAnnotationInfo {
	/**
	 * Annotation, position and viewer are fixed at construction; only the focal tree root and
	 * JavaDoc text can change afterwards.
	 */
	private final Annotation annotation;

	private final Position position;

	private final ITextViewer viewer;

	/**
	 * Stays null until setFocalNodeRoot is called, so readers must handle a missing focal tree.
	 */
	private IFocalNodeRoot focalNodeRoot;

	/** The Java Doc text for the java element that the information is for */
	private String javadocText = null;

	/**
	 * Creates the information holder for the given annotation.
	 * 
	 * @param annotation
	 * @param position
	 * @param textViewer
	 */
	public EMooseContextualAnnotationInfo(Annotation annotation, Position position, ITextViewer textViewer) {
		// References are stored as given, without null checks, so a null viewer or position
		// surfaces only when a getter's result is used.
		this.annotation = annotation;
		this.position = position;
		this.viewer = textViewer;
	}

	/**
	 * Allows retrieval access to the java doc text.
	 * 
	 * @return The java doc text corresponding to this annotation.
	 */
	public String getJavadocText() {
		// Null until setJavadocText is called; callers must treat null as no JavaDoc known rather
		// than empty text.
		return javadocText;
	}

	/**
	 * Allows modification access to the java doc text.
	 * 
	 * @param javadocText
	 *            The java doc text to associate with this annotation.
	 */
	public void setJavadocText(String javadocText) {
		this.javadocText = javadocText;
	}

	/**
	 * Allows retrieval access to the top-level root node.
	 * 
	 * @return The root node tree model in the focal view for this annotation.
	 */
	public final IFocalNodeRoot getFocalNodeRoot() {
		return focalNodeRoot;
	}

	/**
	 * Allows modification access to the top-level root node.
	 * 
	 * @param focalNodeRoot
	 *            The root node tree model in the focal view for this annotation.
	 */
	public final void setFocalNodeRoot(IFocalNodeRoot focalNodeRoot) {
		this.focalNodeRoot = focalNodeRoot;
	}

	/**
	 * @return the annotation
	 */
	public final Annotation getAnnotation() {
		return annotation;
	}

	/**
	 * @return the position
	 */
	public final Position getPosition() {
		return position;
	}

	/**
	 * @return the viewer
	 */
	public final ITextViewer getViewer() {
		return viewer;
	}
}
