package edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IEditorPart;

/**
 * Tracks, per editor part and per text viewer, whether contextual directives need refreshing.
 * Editors and viewers are keyed separately, so a caller usually marks both to keep them in step.
 */
public interface IEditorContextualDirectivesRefreshModel {

	/**
	 * Initializes this model, setting up listeners to model changes.
	 */
	public void initialize();

	/**
	 * Should be called whenever the viewer contents and an editor contents are synchronized (e.g. during refresh)
	 * @param editorPart
	 */
	public void markEditorAsUpToDate(IEditorPart editorPart);
	/**
	 * Should be called whenever the viewer contents and an editor contents are synchronized (e.g. during refresh)
	 * @param viewer
	 */
	public void markViewerAsUpToDate(ITextViewer viewer);
	/**
	 * Should be called whenever a viewer is about to be removed from the view.
	 * @param viewer
	 */
	public void markViewerAsRemoved(ITextViewer viewer);
	
	/**
	 * @param editorPart The editor part corresponding to the given contents (needed since we can't obtain a
	 * consistent ITextEditor reference)
	 * @param contents The viewer to get a reference from (we have a JavaSourceViewer which seems to be poorly
	 * documented).
	 * 
	 * @return approximate time delta since the contents of the editor/contents have changed; <code>null</code>
	 * if no information is available.
	 */
	public Long getTimeDeltaSinceLastContentsChage(IEditorPart editorPart, ITextViewer contents);

	/**
	 * @param editorPart
	 * @param contents The viewer to get a reference from (we have a JavaSourceViewer which seems to be poorly
	 * documented).
	 * @return <code>true</code> if the model believes the editor contents have been modified since the last
	 * save or refresh of contextual directives
	 */
	boolean haveContentsChangedSinceLastRefresh(IEditorPart editorPart, ITextViewer contents, boolean defaultIfEditorPresentButNoState);

	/**
	 * @param editorPart
	 * @return <code>true</code> if the given editor should be forced to refresh (for example, due to the fact
	 * the observations model has been changed, requiring a refresh).
	 */
	public boolean isEditorMarkedForForcedRefresh(IEditorPart editorPart);
	
	/**
	 * @param textViewer
	 * @return <code>true</code> if the given editor should be forced to refresh (for example, due to the fact
	 * the observations model has been changed, requiring a refresh).
	 */
	boolean isViewerMarkedForForcedRefresh(ITextViewer textViewer);

	/**
	 * Associates the given DOI graph with the editor and viewer of the given context.
	 * 
	 * @param doiGraph
	 * @param context The context holding the editor and source viewer references
	 */
	public void associateDoiGraphWithEditorAndViewer(ILocalDoiGraph doiGraph, EclipseContext context);
	
	/**
	 * @param viewer
	 * @return null if no DOI graph is associated with the given viewer
	 */
	public ILocalDoiGraph getDoiGraphAssociatedWithViewer(ITextViewer viewer);
	
	/**
	 * Registers the current contents of a dirty editor as its latest change if they differ from the last
	 * registered ones
	 */
	public void updateLastContentsChangeIfNecessary(IEditorPart editorPart);

	/**
	 * Called when properties change. The implementation treats this like an observations change
	 * and marks every registered editor and viewer for a forced refresh.
	 */
	public void handlePropertiesChange();
}
