package edu.cmu.emoose.framework.client.eclipse.contextual.ui;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import java.util.Set;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.ui.IEditorPart;

/**
 * This is the interface for the UI that decorates editors with contextual
 * directives.
 * 
 * 
 */
public interface IContextualDirectivesUI {
	/**
	 * This method indicates whether there are any decorations currently being
	 * displayed anywhere in the Eclipse workspace.
	 * 
	 * @return true if decorations are currently displayed somewhere in the
	 *         workspace, false if not.
	 */
	public boolean hasAnyDecorationsInWorkspace();

	/**
	 * This method removes all contextual directive decorations from all of the
	 * editor parts that they are displayed within.
	 */
	public void removeAllDecorationsFromWorkspace();

	/**
	 * This method allows for any relevant resources utilized for contextual
	 * directives UI decorations to be turned off or removed.
	 */
	public void shutdown();

	/**
	 * This method allows the client to get access to the editor part
	 * corresponding to the one that is currently decorated with contextual
	 * directives.
	 * 
	 * @return The editor part corresponding to the one that is currently
	 *         decorated with contextual directives, if such an editor exists.
	 */
	public IEditorPart getCurrentlyDecoratedEditorPart();

	/**
	 * This method removes all currently existing decorations for the given
	 * editor part.
	 * 
	 * @param iEditorPart
	 *            The editor part for clearing all contextual directive
	 *            decorations from.
	 */
	public void removeAllDecorationsForEditorPart(IEditorPart iEditorPart);

	/**
	 * This method fully decorates the given editor with contextual directive
	 * decorations.
	 * 
	 * @param context
	 *            The Eclipse context that corresponds to the editor that should
	 *            be decorated.
	 * @param localDoiGraph
	 *            The (local) degree-of-interest graph used for the decorations.
	 * @return True if the editor was decorated successfully. False if it was
	 *         not.
	 */
	public boolean fullyDecorateEditor(EclipseContext context, ILocalDoiGraph localDoiGraph);

	/**
	 * This method updates the contextual directive decorations of the given
	 * editor.
	 * 
	 * @param context
	 *            The Eclipse context that corresponds to the editor that should
	 *            be decorated.
	 * @param localDoiGraph
	 *            The (local) degree-of-interest graph used for the decorations.
	 * @return True if the editor was decorated successfully. False if it was
	 *         not.
	 */
	public boolean updateEditorDecorations(EclipseContext context, ILocalDoiGraph localDoiGraph);

	/**
	 * Allows modification access to the contextual directives model associated
	 * to the UI.
	 * 
	 * @param contextualDirectivesModelToUse
	 */
	public void setContextualDirectivesModel(IContextualDirectivesModel contextualDirectivesModelToUse);

	/**
	 * Allows retrieval access to the contextual directives model currently
	 * associated to the UI.
	 * 
	 * @return The current model that is associated to the UI.
	 */
	public IContextualDirectivesModel getContextualDirectivesModel();

	/**
	 * This method returns all of the annotations that are stored for the given
	 * viewer.
	 * 
	 * @param viewer
	 *            The viewer that should retrieve all annotations for.
	 * @return A set of annotations that are stored for the viewer in question.
	 */
	public Set<Annotation> getStoredAnnotationsForViewer(ITextViewer viewer);

	/**
	 * Indicates whether annotations should be produced for local observations.
	 * 
	 * @return true if annotations should be produced for local observations,
	 *         false if not.
	 */
	public Boolean getCreateAnnotationsForLocalObservations();

	/**
	 * Allows modification access to indicate whether annotations should be
	 * produced for local observations.
	 * 
	 * @param createAnnotationsForLocalObservations
	 *            true if annotations should be produced for local
	 *            observations, false if not.
	 */
	public void setCreateAnnotationsForLocalObservations(
			Boolean createAnnotationsForLocalObservations);

	/**
	 * Indicates whether annotations should be produced for invocations.
	 * 
	 * @return true if annotations should be produced for invocations, false if
	 *         not.
	 */
	public Boolean getCreateAnnotationsForInvocations();

	/**
	 * Allows modification access to indicate whether annotations should be
	 * produced for invocations.
	 * 
	 * @param createAnnotationsForInvocations
	 *            true if annotations should be produced for invocations, false
	 *            if not.
	 */
	public void setCreateAnnotationsForInvocations(Boolean createAnnotationsForInvocations);
}
