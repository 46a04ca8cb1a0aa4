/*
 * Computes the content of an eMoose annotation hover for a viewer and hover region that must be
 * set through the setters beforehand. calculateAnnotationInfo collects the annotations in the
 * region and gives way to any Java annotation that carries no eMoose observations. Otherwise it
 * picks the first eMoose annotation and pairs the Javadoc hover text with a focal tree. The tree
 * is built from the DOI graph of the viewer, using the refresh model and tree builder supplied by
 * the contextual directives model. Any condition that does not apply yields null, and any
 * exception raised along the way is logged and also turned into null.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalTreeBuilder;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.IEditorContextualDirectivesRefreshModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.EMooseContextualAnnotationInfo;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.AnnotationTypesUtilities;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotationForActualTextSelectionInCode;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseCodeReferenceCarryingObservationsAnnotation;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.JavaDocHoverUtilities;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.annotations.EclipseAnnotationModelUtilities;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.internal.ui.javaeditor.IJavaAnnotation;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;

/**
 * Used during annotation hovers to create the raw information that would be displayed.
 * The calculated information is placed in an EMooseContextualAnnotationInfo object
 */
public class ContextualDirectivesAnnotationInfoCalculator {
	
	/**
	 * viewer and hoverRegion locate the annotation model, the Javadoc and the DOI graph;
	 * contextualDirectivesModel must be set before a code reference annotation is processed,
	 * because createFocalTreeForCodeReferenceAnnotation calls it directly.
	 */
	private ITextViewer viewer = null;
	private IRegion hoverRegion = null;
	private IContextualDirectivesModel contextualDirectivesModel = null;

	public final ITextViewer getViewer() {
		return viewer;
	}
	public final void setViewer(ITextViewer viewer) {
		this.viewer = viewer;
	}
	public final IRegion getHoverRegion() {
		return hoverRegion;
	}
	public final void setHoverRegion(IRegion hoverRegion) {
		this.hoverRegion = hoverRegion;
	}
	public final IContextualDirectivesModel getContextualDirectivesModel() {
		return contextualDirectivesModel;
	}
	public final void setContextualDirectivesModel(
			IContextualDirectivesModel contextualDirectivesModel) {
		this.contextualDirectivesModel = contextualDirectivesModel;
	}
	public ContextualDirectivesAnnotationInfoCalculator() {
		
	}
	/**
	 * Calculates the annotation info for the viewer and region passed in
	 * @return null if no applicable annotation info could be calculated
	 */
	public EMooseContextualAnnotationInfo calculateAnnotationInfo()
	{
		try
		{
			// Returns null when the viewer has no annotation model, which ends the calculation
			// with no hover.
			Vector<Annotation> allAnnotations = getAllAnnotationsForRegion();
			if(allAnnotations == null || allAnnotations.isEmpty())
				return null;
			
			/*
			 * If there is a non-eMoose Java annotation (e.g. for an eclipse Java error),
			 * its hover takes priority over the eMoose one.
			 */
			if(isAnyAnnotationHigherPriorityThanEMoose(allAnnotations))
				return null;
			
			// Uses the same observation-carrying test as the priority check, so any annotation
			// that passed that check and carries observations ends up here.
			Vector<Annotation> eMooseAnnotations = getAllEMooseAnnotationsFromGeneralCollection(allAnnotations);
			if(eMooseAnnotations == null || eMooseAnnotations.isEmpty())
				return null;
			
			/*
			 * Arbitrarily select the first one 
			 */
			Annotation firstAnnotation = eMooseAnnotations.get(0);
			if(eMooseAnnotations.size() > 1)
				EMooseConsoleLog.warning("Multiple eMoose annotations at current point. Arbitrarily using first");
			
			// Passes the viewer and region fields explicitly so the helper works only from its
			// arguments for those values.
			EMooseContextualAnnotationInfo annotationInfo = getJavadocAndFocalTreeForEMooseAnnotation(
				firstAnnotation, this.viewer, this.hoverRegion);
			
			return annotationInfo;
			
		}
		catch(Exception e)
		{
			// Exceptions thrown by the helpers land here, including a missing annotation position,
			// a missing DOI graph, a failed tree build or an unexpected annotation type, so the
			// caller sees null instead of an error.
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
	
	
	/**
	 * Returns true at the first IJavaAnnotation that does not convey eMoose observations;
	 * annotations that are not IJavaAnnotation never count. For example, a Java error marker lying
	 * beside an eMoose annotation makes this true, and the hover yields to it.
	 */
	private boolean isAnyAnnotationHigherPriorityThanEMoose(
			Vector<Annotation> annotations) {
		for(Annotation annotation : annotations)
		{
			/*
			 * Any Java annotation that does not convey eMoose observations
			 * counts as being higher priority
			 */
			boolean isEclipseAnnotation = (annotation instanceof IJavaAnnotation);
			if(isEclipseAnnotation)
			{
				if(AnnotationTypesUtilities.isAnnotationConveyingEMooseObservations(annotation)==false)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Gets all the annotation information and associated Javadoc and code reference information for 
	 * the given annotation. Stores the information in a newly created EMooseContextualAnnotationInfo
	 * object.
	 * @return Information which would be needed for presentation at any given time (e.g. both the javadoc
	 * and the focal tree for an annotation), or null for an in-code text selection annotation
	 */
	private EMooseContextualAnnotationInfo getJavadocAndFocalTreeForEMooseAnnotation(
			Annotation annotation, ITextViewer viewer, IRegion hoverRegion)
	{
		IAnnotationModel annotationModel = 
			EclipseAnnotationModelUtilities.getAnnotationModelFromTextViewer(viewer);
		String javadocHoverText = null;
		EMooseContextualAnnotationInfo annotationInfo = null;
		IFocalNodeRoot focalNodeRoot = null;
		Pair<String, IJavaElement> javadocHoverInfo = null;
		
		// Text-selection annotations produce no info and return before any position lookup.
		if(annotation instanceof EMooseAnnotationForActualTextSelectionInCode)
		{
			return null;
		}
		
		Position annotationPosition =
			annotationModel.getPosition(annotation);
		if(annotationPosition == null)
		{
			// Propagates to calculateAnnotationInfo, which logs it and returns null.
			throw new RuntimeException("Cannot determine annotation position for " + annotation);
		}
		
		IRegion annotationRegion = new Region(annotationPosition.getOffset(), annotationPosition.getLength());
		
		annotationInfo =  new EMooseContextualAnnotationInfo(annotation, annotationPosition, viewer);
		
		// The Javadoc is looked up for the hover region rather than the annotation's own position.
		// Only the text part of the returned pair is used.
		javadocHoverInfo = JavaDocHoverUtilities.getHoverInfoForJavaDoc(viewer, hoverRegion);
		String defaultJavadocText = "<HTML" +
		"<body text='#000000' bgcolor='#ffffe1'>" +
		"No JavaDocs for target" +
				"</BODY></HTML>";
		// Falls back to the fixed HTML message whenever no Javadoc hover information is found.
		if(javadocHoverInfo != null){
			javadocHoverText = javadocHoverInfo.first;
		}else{
			javadocHoverText = defaultJavadocText;
		}
		
		annotationInfo.setJavadocText(javadocHoverText);
		
		// Because text-selection annotations already returned, a code reference annotation builds
		// its tree here and any other type makes createFocalTreeForAnnotation throw.
		focalNodeRoot = createFocalTreeForAnnotation(annotation); 
		
		annotationInfo.setFocalNodeRoot(focalNodeRoot);
		
		return annotationInfo;
	}




	private Vector<Annotation> getAllAnnotationsForRegion() {
		IAnnotationModel model = 
			EclipseAnnotationModelUtilities.getAnnotationModelFromTextViewer(viewer);
		// No annotation model means there is nothing to hover over, so null is returned.
		if(model == null)
			return null;
		
		Vector<Annotation> allAnnotationsForRegion = 
			EclipseAnnotationModelUtilities.getAllEMooseAnnotationsForRegion(
					hoverRegion, model, false);
		
		return allAnnotationsForRegion;
	}
	
	/**
	 * Returns all the eMoose annotations from annotations in a general collection.
	 * 
	 * @param allAnnotations the annotations to filter
	 * @return The set of eMoose annotations within the collection
	 */
	private Vector<Annotation> getAllEMooseAnnotationsFromGeneralCollection(
			Vector<Annotation> allAnnotations) {
		
		Vector<Annotation> eMooseAnnotations = new Vector<Annotation>();
		
		for(Annotation annotation : allAnnotations)
		{
			if(AnnotationTypesUtilities.isAnnotationConveyingEMooseObservations(annotation))
				eMooseAnnotations.add(annotation);
		}
		
		return eMooseAnnotations;
	}
	/**
	 * Chooses the tree builder by annotation type; anything other than the two handled types
	 * throws.
	 */
	private IFocalNodeRoot createFocalTreeForAnnotation(Annotation annotation)
	{
		if(annotation instanceof EMooseAnnotationForActualTextSelectionInCode)
			return createFocalTreeForInCodeAnnotation((EMooseAnnotationForActualTextSelectionInCode) annotation);
		else if(annotation instanceof EMooseCodeReferenceCarryingObservationsAnnotation)
			return createFocalTreeForCodeReferenceAnnotation(
					(EMooseCodeReferenceCarryingObservationsAnnotation) annotation);
		throw new RuntimeException("Unexpected annotation type " + annotation);
	}
	private IFocalNodeRoot createFocalTreeForCodeReferenceAnnotation(
			EMooseCodeReferenceCarryingObservationsAnnotation annotation) {
		// The DOI graph is kept per viewer by the editor refresh model; when none is associated
		// with this viewer, the hover cannot be built and an exception is raised.
		IEditorContextualDirectivesRefreshModel refreshModel = 
			this.contextualDirectivesModel.getEditorRefreshModel();
		ILocalDoiGraph doiGraph = 
			refreshModel.getDoiGraphAssociatedWithViewer(viewer);
		if(doiGraph == null)
			throw new RuntimeException("DOI graph not available");
		IFocalTreeBuilder treeBuilder = 
			this.contextualDirectivesModel.createFocalTreeBuilder();
		IMethodInvocationRecord invocationRecord = 
			annotation.getMethodInvocationRecord();
		// Builds the tree around the method invocation record carried by the annotation; a null
		// result is treated as failure.
		IFocalNodeRoot focalNodeRoot = 
			treeBuilder.buildTreeFromDoiGraphForInvokedMethod(
				invocationRecord, doiGraph);
		if(focalNodeRoot == null)
			throw new RuntimeException("Failed ot build a focal tree");
		return focalNodeRoot;
	}
	
	private IFocalNodeRoot createFocalTreeForInCodeAnnotation(
			EMooseAnnotationForActualTextSelectionInCode annotation) {
		throw new RuntimeException("Unimplemented");
	}
	

}
