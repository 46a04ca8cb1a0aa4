/*
 * Places and withdraws annotations in a Java editor's source viewer from an ILocalDoiGraph, and
 * records for each viewer which annotations it has put into that viewer's annotation model. Both
 * decorate entry points check the context, remember the editor and call
 * updateAnnotationsForEditor. That method first strips tracked annotations from every other
 * viewer, asks AnnotationsBuilderBasedOnLocalDoiGraphForJava which annotations to add and which to
 * keep, and applies only the difference. The two create flags filter both the builder and that
 * final delta. The contextual directives model must be set before any viewer is cleared or any
 * editor is refreshed, because both paths dereference it.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.impl;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.ILocalDoiGraphJava;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.IEditorContextualDirectivesRefreshModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.IContextualDirectivesUI;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotationObservationForSelectionInCode;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseCodeReferenceCarryingObservationsAnnotation;
import edu.cmu.emoose.framework.common.utils.collections.KeyToSetMap;
import edu.cmu.emoose.framework.common.utils.collections.impl.KeyToSetMapImpl;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorPart;

public class ContextualDirectivesUIImplForJava implements IContextualDirectivesUI
{
	/**
	 * Set by both decorate methods before the annotation update runs, so it stays set even when
	 * that update changes nothing; cleared by initialize and removeAllDecorationsFromWorkspace.
	 */
	IEditorPart currentlyDecoratedEditorPart = null;

	/**
	 * When false, observation-for-selection annotations are neither added nor kept, and any the
	 * builder proposes are queued for removal instead.
	 */
	private Boolean createAnnotationsForLocalObservations = true;
	public final Boolean getCreateAnnotationsForLocalObservations() {
		return createAnnotationsForLocalObservations;
	}

	/**
	 * The flag is unboxed in the delta step, so passing null makes the next update throw a
	 * NullPointerException.
	 */
	public final void setCreateAnnotationsForLocalObservations(Boolean createAnnotationsForLocalObservations) {
		this.createAnnotationsForLocalObservations = createAnnotationsForLocalObservations;
	}

	private Boolean createAnnotationsForInvocations = true;
	public final Boolean getCreateAnnotationsForInvocations() {
		return createAnnotationsForInvocations;
	}

	public final void setCreateAnnotationsForInvocations(Boolean createAnnotationsForInvocations) {
		this.createAnnotationsForInvocations = createAnnotationsForInvocations;
	}

	/**
	 * Required by updateEditorDecorations and by every viewer clear, which both dereference it
	 * without a null check.
	 */
	private IContextualDirectivesModel contextualDirectivesModel = null;



	// key question here - how to we tell when an editor is opened and when an
	// editor is closed so that we can scan it??
	public void initialize()
	{
		// Only forgets the decorated editor; annotations already tracked for each viewer stay in
		// their models and in the record.
		currentlyDecoratedEditorPart = null;		
	}

	public void shutdown()
	{
		// Clears every tracked viewer, which needs the contextual directives model to be set
		// whenever any viewer still has annotations.
		removeAllDecorationsFromWorkspace();
	}

	public IEditorPart getCurrentlyDecoratedEditorPart()
	{
		return currentlyDecoratedEditorPart;
	}

	/**
	 * The record of what this class itself added to each viewer's model; every removal path works
	 * from this record, not from scanning the model.
	 */
	private KeyToSetMap<ISourceViewer, Annotation> mapSourceViewerToAnnotations;

	public ContextualDirectivesUIImplForJava()
	{
		mapSourceViewerToAnnotations = new KeyToSetMapImpl<ISourceViewer, Annotation>();
	}	
	
	@Override
	public boolean fullyDecorateEditor(EclipseContext fullContext, ILocalDoiGraph localDoiGraph) 
	{
		// A non-Java context is rejected before any state changes.
		if(!(fullContext instanceof EclipseJavaEditorContext))
			return false;

		EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) fullContext;
		JavaEditor javaEditor = jeContext.getAssociatedEditorReference();
		// Unlike updateEditorDecorations, nothing here catches this exception or one thrown by the
		// update, so it reaches the caller.
		if(javaEditor == null)
			throw new RuntimeException("No actual editor reference...");

		EMooseConsoleLog.criticallog("Decorating previously undecorated editor " + javaEditor);
		currentlyDecoratedEditorPart = javaEditor;
		boolean result = updateAnnotationsForEditor(jeContext, localDoiGraph);
		return result;	
	}

	public boolean updateEditorDecorations(EclipseContext fullContext, ILocalDoiGraph doiGraph)
	{		
		// Any failure, including a missing editor, a non-Java DOI graph or an unset contextual
		// directives model, is printed and reported as false, and the editor is then not marked up
		// to date.
		try
		{
			if(!(fullContext instanceof EclipseJavaEditorContext))
				return false;
	
			EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) fullContext;
			JavaEditor javaEditor = jeContext.getAssociatedEditorReference();
			if(javaEditor == null)
				throw new RuntimeException("No actual editor reference...");
	
			currentlyDecoratedEditorPart = javaEditor;
	
			boolean result = updateAnnotationsForEditor(jeContext, doiGraph);
	
			// we reach this point only if updating the annotations did not throw
			IEditorContextualDirectivesRefreshModel refreshModel = contextualDirectivesModel.getEditorRefreshModel();			
			// Marks the editor and viewer as up to date even when the update returned false
			// because nothing changed or the viewer had no annotation model.
			refreshModel.markEditorAsUpToDate(javaEditor);
			refreshModel.markViewerAsUpToDate(jeContext.getSourceViewerReference());
	
			return result;
		} catch(Exception e)
		{
			e.printStackTrace();
			return false;  
		}
	}

	/**
	 * Returns true only when at least one annotation was removed or added; keeping the current
	 * annotations unchanged returns false.
	 */
	private boolean updateAnnotationsForEditor(EclipseJavaEditorContext jeContext,
											   ILocalDoiGraph localDoiGraph)
	{
		// Throws ClassCastException when the graph is not a Java graph.
		ILocalDoiGraphJava javaDoiGraph = (ILocalDoiGraphJava) localDoiGraph;

		ISourceViewer sourceViewer = jeContext.getSourceViewerReference(); 
		// Runs before the annotation model check, so other viewers are cleared even if this viewer
		// turns out to have no model; afterwards no other viewer holds a non-empty tracked set.
		clearExistingEMooseAnnotationsFromAllSourceViewersButCurrent(sourceViewer);
		
		Set<Annotation> existingAnnotationsInViewer = mapSourceViewerToAnnotations.getSet(sourceViewer);
		
		IAnnotationModel model = sourceViewer.getAnnotationModel();
		// Returning here leaves the tracked set for this viewer untouched.
		if(model == null)
		{
			EMooseConsoleLog.warning("Source viewer " + sourceViewer + " does not have an annotation model");
			return false;
		}
			
		// we want to remap this set into a hashset that maps from the position back to the annotation
		Map<Position, Annotation> mapPositionToExistingAnnotations = createMapFromAnnotationToPosition(model, 
																									   existingAnnotationsInViewer);		
		
		// The builder receives the create flags, but its add and keep lists are still filtered
		// again by determineAnnotationsToActuallyAddRemoveAndToKeepInViewport.
		AnnotationsBuilderBasedOnLocalDoiGraphForJava annotationsBuilder = new AnnotationsBuilderBasedOnLocalDoiGraphForJava();
		annotationsBuilder.setDoiGraph(javaDoiGraph);
		annotationsBuilder.setJeContext(jeContext);
		annotationsBuilder.setMapPositionToExistingAnnotation(mapPositionToExistingAnnotations);
		annotationsBuilder.setContextualDirectivesModel(this.contextualDirectivesModel);	
		annotationsBuilder.setCreateAnnotationsForLocalObservations(this.createAnnotationsForLocalObservations);		
		annotationsBuilder.setCreateAnnotationsForInvocations(this.createAnnotationsForInvocations);
		annotationsBuilder.calculate();
		Vector<PositionedAnnotation> positionedAnnotationsToAdd = annotationsBuilder.getPositionedAnnotationsToAdd();
		Vector<PositionedAnnotation> positionedAnnotationsToKeep = annotationsBuilder.getPositionedAnnotationsToKeep();
		
		// creating these index maps lets us map back and forth between sets cheaply and sort out the essential delta
		// of how we change from the existing annotation collection  to the new one...				
		Set<PositionedAnnotation> annotationsToActuallyAdd = new HashSet<PositionedAnnotation>();
		Set<PositionedAnnotation> annotationsRemainingInViewport = new HashSet<PositionedAnnotation>();
		Set<Annotation> annotationsToActuallyRemove = new HashSet<Annotation>();
		// Start by assuming every annotation tracked for the viewer goes away; the delta step below
		// withdraws the ones that are re-added or kept. The builder has replaced entries of the
		// position map, so that map no longer holds every tracked annotation.
		if(existingAnnotationsInViewer != null)
			annotationsToActuallyRemove.addAll(existingAnnotationsInViewer);
				
		// Withdraws every annotation that is re-added or kept from the removal set and adds any
		// that a disabled flag rejects; the viewport set it fills is not used further here.
		determineAnnotationsToActuallyAddRemoveAndToKeepInViewport(
			annotationsToActuallyAdd,
			annotationsToActuallyRemove,
			annotationsRemainingInViewport,
			positionedAnnotationsToAdd,
			positionedAnnotationsToKeep);		

		boolean anyChangesToMake = (!annotationsToActuallyRemove.isEmpty() 
									|| !annotationsToActuallyAdd.isEmpty());

		if(anyChangesToMake)
		{
			EMooseConsoleLog.silent("-- MAKING ANNOTATION CHANGES");
			
			// Removal runs first, and it also drops the removed annotations from this viewer's
			// tracked set before the new ones are recorded.
			actuallyRemoveAnnotations(annotationsToActuallyRemove,
									  model,
									  sourceViewer);
			
			actuallyAddAnnotations(annotationsToActuallyAdd,
								   model,
								   sourceViewer);
			
			EMooseConsoleLog.silent("-- Done MAKING ANNOTATION CHANGES");		
			return true;
		} else
		{
			EMooseConsoleLog.silent("-- No annotation changes this time around by context functionality");
			return false;
		}
	}

	private void updateAnnotationsRemainingInViewport(Set<PositionedAnnotation> annotationsRemainingInViewport,
													  IAnnotationModel model,
													  ISourceViewer sourceViewer)
	{
		for(PositionedAnnotation positionedAnnotation : annotationsRemainingInViewport)
		{			
			Annotation annotation = positionedAnnotation.getAnnotation();
			if(createAnnotationsForLocalObservations && annotation instanceof EMooseAnnotationObservationForSelectionInCode)
			{
				EMooseAnnotationObservationForSelectionInCode code = (EMooseAnnotationObservationForSelectionInCode) annotation; 
				
			} 
				if(createAnnotationsForInvocations && annotation instanceof EMooseCodeReferenceCarryingObservationsAnnotation)
				{
					EMooseCodeReferenceCarryingObservationsAnnotation codeReferenceAnnotation = (EMooseCodeReferenceCarryingObservationsAnnotation) annotation;
				}
		}		
	}

	/**
	 * The removal set comes from the delta step, so it never contains an annotation that is being
	 * added or kept.
	 */
	private void actuallyRemoveAnnotations(Set<Annotation> annotationsToActuallyRemove,
										   IAnnotationModel model,
										   ISourceViewer sourceViewer)
	{
		for(Annotation annotation : annotationsToActuallyRemove)
		{
			System.out.println("Removing annotation: " + annotation);
		}

		// Only the two EMoose annotation types are taken out of the model, but the whole set is
		// dropped from tracking, so an annotation of any other type would stay in the model
		// untracked.
		removeSpecificAnnotationsFromSourceViewer(sourceViewer, annotationsToActuallyRemove);				
		
		// they are no longer associated...
		Set<Annotation> currentSetInModel = mapSourceViewerToAnnotations.getSet(sourceViewer);
		// A viewer with no tracked set has nothing to drop, even though its model may have been
		// changed just above.
		if(currentSetInModel != null)
			currentSetInModel.removeAll(annotationsToActuallyRemove);
	}

	/**
	 * Each annotation is added to the model and recorded under the viewer together, which keeps
	 * the record matching the model.
	 */
	private void actuallyAddAnnotations(Set<PositionedAnnotation> annotationsToActuallyAdd,
										IAnnotationModel model,
										ISourceViewer sourceViewer)
	{
		// now we can actually add the various annotations
		for(PositionedAnnotation positionedAnnotation : annotationsToActuallyAdd)
		{
			// An entry with no position is skipped: it is neither shown nor tracked, so it will
			// not be queued for removal later.
			if(positionedAnnotation.getPosition() == null)
				EMooseConsoleLog.warning("Somehow ended up with annotation " + positionedAnnotation.getAnnotation() + " with null position");
			else
			{
				model.addAnnotation(positionedAnnotation.getAnnotation(), positionedAnnotation.getPosition());
				EMooseConsoleLog.silent("Adding annotation: " + positionedAnnotation.getAnnotation());
				mapSourceViewerToAnnotations.addToSet(sourceViewer, positionedAnnotation.getAnnotation());
			}
		}
	}

	/**
	 * For example, with tracked {A, B}, builder add [C] and keep [A], and both flags true, the
	 * result is add {C}, remaining {C, A} and remove {B}. If C is a local observation and that
	 * flag is false, add stays empty and remove becomes {B, C}.
	 */
	private void determineAnnotationsToActuallyAddRemoveAndToKeepInViewport(
			Set<PositionedAnnotation> annotationsToActuallyAdd,			
			Set<Annotation> annotationsToActuallyRemove,
			Set<PositionedAnnotation> annotationsRemainingInViewport,
			Vector<PositionedAnnotation> positionedAnnotationsToAdd,
			Vector<PositionedAnnotation> positionedAnnotationsToKeep) 
	{
		
		for(PositionedAnnotation positionedAnnotation : positionedAnnotationsToAdd)
		{
			boolean actuallyAdd = true;
			if(!createAnnotationsForLocalObservations && 
			   (positionedAnnotation.getAnnotation() instanceof EMooseAnnotationObservationForSelectionInCode))
			{
				actuallyAdd = false;
			}
			if(!createAnnotationsForInvocations && 
			   (positionedAnnotation.getAnnotation() instanceof EMooseCodeReferenceCarryingObservationsAnnotation))
			{
				actuallyAdd = false;
			}
			if(actuallyAdd)
			{
				annotationsToActuallyAdd.add(positionedAnnotation);
				annotationsRemainingInViewport.add(positionedAnnotation);
				// Taken out of the removal set in case the same annotation object is already
				// tracked, so it is not removed from the model in the same pass that adds it.
				annotationsToActuallyRemove.remove(positionedAnnotation.getAnnotation());			
			} else
			{
				// A disabled annotation type is queued for removal even if it was never tracked.
				annotationsToActuallyRemove.add(positionedAnnotation.getAnnotation());				
			}
		}	
		
		// Kept entries use the same flag rules as added ones, but since they are already in the
		// model they only join the viewport set.
		for(PositionedAnnotation positionedAnnotation : positionedAnnotationsToKeep)
		{
			boolean actuallyKeep = true;
			if(!createAnnotationsForLocalObservations && 
					   (positionedAnnotation.getAnnotation() instanceof EMooseAnnotationObservationForSelectionInCode))
			{
				actuallyKeep = false;
			}
			if(!createAnnotationsForInvocations && 
			   (positionedAnnotation.getAnnotation() instanceof EMooseCodeReferenceCarryingObservationsAnnotation))
			{
				actuallyKeep = false;
			}
			if(actuallyKeep)
			{
				annotationsRemainingInViewport.add(positionedAnnotation);
				annotationsToActuallyRemove.remove(positionedAnnotation.getAnnotation());			
			} else
			{
				annotationsToActuallyRemove.add(positionedAnnotation.getAnnotation());		
			}
		}
	}

	/**
	 * Static and record-free: callers must update mapSourceViewerToAnnotations themselves.
	 */
	private static void removeSpecificAnnotationsFromSourceViewer(ISourceViewer sourceViewer,
																  Set<Annotation> annotationsToRemove)
	{
		IAnnotationModel modelForCurrentViewer = sourceViewer.getAnnotationModel();
		if(modelForCurrentViewer == null)
			return;

		for(Annotation existingAnnotation : annotationsToRemove)
		{
			boolean remove = false;
			// Only these two EMoose types qualify; any other annotation in the set is skipped and
			// stays in the model.
			if(existingAnnotation instanceof EMooseAnnotationObservationForSelectionInCode)
				remove = true;	
			if(existingAnnotation instanceof EMooseCodeReferenceCarryingObservationsAnnotation)
				remove = true;	
			
			if(!remove)
				continue;	
			modelForCurrentViewer.removeAnnotation(existingAnnotation);
		}
	}

	/**
	 * Viewers whose tracked set is null or empty do not count, since clearing only removes viewers
	 * with a non-empty set from the record.
	 */
	@Override
	public boolean hasAnyDecorationsInWorkspace()
	{
		Set<ISourceViewer> sourceViewers = mapSourceViewerToAnnotations.keySet();
		for(ISourceViewer sourceViewer : sourceViewers)
		{
			Set<Annotation> annotations = mapSourceViewerToAnnotations.getSet(sourceViewer);
			if(annotations == null)
				continue;
			if(!annotations.isEmpty())
				return true;
		}
		return false;
	}
	
	/**
	 * An empty exclusion list means every tracked viewer with annotations is cleared.
	 */
	@Override
	public void removeAllDecorationsFromWorkspace() 
	{	
		currentlyDecoratedEditorPart = null;		
		Collection<ISourceViewer> emptySet = new Vector<ISourceViewer>();
		removeAllDecorationsFromWorkspaceExceptExclusionList(emptySet);
	}	
	
	/**
	 * The exclusion list holds just this viewer, so every other viewer loses its tracked
	 * annotations and is marked as removed.
	 */
	private void clearExistingEMooseAnnotationsFromAllSourceViewersButCurrent(ISourceViewer sourceViewer) 
	{ 
		// we want to remove the EMoose annotations from all source viewers other than the one that is currently parsed
		Collection<ISourceViewer> singleton = new Vector<ISourceViewer>();
		singleton.add(sourceViewer);
		removeAllDecorationsFromWorkspaceExceptExclusionList(singleton);
	}

	/**
	 * If the editor's viewer is not tracked, every key is excluded and nothing is removed; the
	 * current editor field is left as it is in either case.
	 */
	@Override
	public void removeAllDecorationsForEditorPart(IEditorPart editorPart) 
	{
		ISourceViewer sourceViewer = EclipseJavaUtils.getSourceViewerReferenceFromEditor(editorPart);
		// Every viewer but the given editor's is excluded, so only that one is cleared.
		Collection<ISourceViewer> allOtherViewers = new Vector<ISourceViewer>(mapSourceViewerToAnnotations.keySet());
		allOtherViewers.remove(sourceViewer);
		removeAllDecorationsFromWorkspaceExceptExclusionList(allOtherViewers);
	}

	/**
	 * Unlike removeSpecificAnnotationsFromSourceViewer, this removes every tracked annotation
	 * whatever its type.
	 */
	private void removeAllDecorationsFromWorkspaceExceptExclusionList(Collection<ISourceViewer> viewersToSkip) {
		// A copy, since keys are removed from the map inside the loop.
		Collection<ISourceViewer> sourceViewers = new Vector<ISourceViewer>(mapSourceViewerToAnnotations.keySet());
		for(ISourceViewer sourceViewer : sourceViewers)
		{
			if(viewersToSkip.contains(sourceViewer))
				continue;
			
			Set<Annotation> annotations = mapSourceViewerToAnnotations.getSet(sourceViewer);
			// Viewers with nothing tracked keep their map entry and are not reported to the
			// refresh model as removed.
			if(annotations == null || annotations.isEmpty())
				continue;
			
			IAnnotationModel annotationModel = sourceViewer.getAnnotationModel();
			// When the viewer has no annotation model, its record is still dropped and the viewer
			// still marked as removed, so those annotations are forgotten without being taken out
			// of any model.
			if(annotationModel != null)
			{
				for(Annotation annotation : annotations)
				{
					annotationModel.removeAnnotation(annotation);
				}
			} 
			
			mapSourceViewerToAnnotations.removeKeyAndSet(sourceViewer);
			// Throws NullPointerException if no contextual directives model has been set, after
			// the viewer's entry has already been removed from the map.
			contextualDirectivesModel.getEditorRefreshModel().markViewerAsRemoved(sourceViewer);
		}
	}

	/**
	 * Keys each tracked annotation by its current position in the model. Two annotations at equal
	 * positions leave only the one seen last, and an annotation the model no longer holds gets a
	 * null key, which HashMap accepts.
	 */
	private Map<Position, Annotation> createMapFromAnnotationToPosition(IAnnotationModel model,
																	    Set<Annotation> existingAnnotationsInViewer) 
	{
		Map<Position, Annotation> results = new HashMap<Position, Annotation>();				
		if(existingAnnotationsInViewer == null)
			return results;
		for(Annotation annotation : existingAnnotationsInViewer)
		{			
			// IAnnotationModel.getPosition returns null for an annotation the model does not
			// manage.
			Position p = model.getPosition(annotation);
			results.put(p, annotation);				
		}
		return results;
	}

	public final IContextualDirectivesModel getContextualDirectivesModel() {
		return contextualDirectivesModel;
	}

	/**
	 * Must be called before any update, shutdown or viewer clear that reaches the refresh model.
	 */
	public final void setContextualDirectivesModel(
			IContextualDirectivesModel contextualDirectivesModel) {
		this.contextualDirectivesModel = contextualDirectivesModel;
	}

	@Override
	public final Set<Annotation> getStoredAnnotationsForViewer(ITextViewer viewer) 
	{
		// The map is created in the constructor and never reassigned, so this branch is not taken.
		if(mapSourceViewerToAnnotations == null)
			return null;
		// should probably do a null check for safety..
		ISourceViewer sv = (ISourceViewer) viewer;
		// The cast throws ClassCastException when the viewer is not an ISourceViewer.
		return mapSourceViewerToAnnotations.getSet(sv);
	}
}
