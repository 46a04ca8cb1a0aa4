/*
 * Walks a local DOI graph of a Java editor's content from its root node and fills two lists of
 * positioned annotations: new ones to add, and existing ones to keep. The caller sets the graph,
 * the editor context, the directives model and the map of existing annotations by position, then
 * calls calculate and reads both vectors. Edges into resource nodes only recurse. Edges into
 * members of the active resource annotate the member's attached observations, merged per selection
 * or onto one header annotation, and then recurse. Statically invoked members get one reference
 * annotation per code reference record. Annotation types come from the dominant archetype and the
 * highest rating of the observations involved.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IConcreteCodeReferenceRecord;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.common.java.utils.ObservationsJavaUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationTypeUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAbstractAssociationOfObservations;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IObservationsAssociationModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphInclusionEdge;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.LocalDoiGraphUtilities;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.DoiGraphInclusionEdgeForIdentity;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.ILocalDoiGraphJava;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphConstants;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaStaticallyInvokedMemberRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphNodeJavaTypeRootResourceRef;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.AnnotationTypesUtilities;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotationForActualTextSelectionInCode;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotationForElementHeaderInCode;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseAnnotationObservationForSelectionInCode;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations.EMooseCodeReferenceCarryingObservationsAnnotation;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventUtilities;
import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.collections.ValueBox;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorSelectionUtilities;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;

public class AnnotationsBuilderBasedOnLocalDoiGraphForJava {
	
	/**
	 * Newly created annotations. calculate replaces this with a fresh vector, so a vector passed
	 * to the setter is discarded before use.
	 */
	private Vector<PositionedAnnotation> positionedAnnotationsToAdd = null;
	/**
	 * Existing annotations found at a matching position with the matching annotation kind; they
	 * are reused instead of being replaced.
	 */
	private Vector<PositionedAnnotation> positionedAnnotationsToKeep = null;
	/**
	 * Must be set before calculate, which dereferences it to get the root node.
	 */
	private ILocalDoiGraphJava doiGraph = null;
	/**
	 * Read only to check that an invocation's source method lies in the same type root as the
	 * editor.
	 */
	private EclipseJavaEditorContext jeContext = null;
	/**
	 * Supplied by the caller and shared: it is read to find reusable annotations, and written when
	 * a code-reference annotation is created, so later lookups in the same run see the new entry.
	 */
	private Map<Position, Annotation> mapPositionToExistingAnnotation = null;
	/**
	 * Supplies both the association model used for member observations and the marking model used
	 * for ratings; both paths need it set.
	 */
	private IContextualDirectivesModel contextualDirectivesModel = null;
		
	/// 
	/// TODO : Promote these to a set of options or "settings interface" 
	///
	private Boolean createAnnotationsForLocalObservations = true;
	private Boolean createAnnotationsForInvocations = true;
	
	public final Boolean getCreateAnnotationsForLocalObservations() {
		return createAnnotationsForLocalObservations;
	}

	public final void setCreateAnnotationsForLocalObservations(
			Boolean createAnnotationsForLocalObservations) {
		this.createAnnotationsForLocalObservations = createAnnotationsForLocalObservations;
	}

	public final Boolean getCreateAnnotationsForInvocations() {
		return createAnnotationsForInvocations;
	}

	public final void setCreateAnnotationsForInvocations(
			Boolean createAnnotationsForInvocations) {
		this.createAnnotationsForInvocations = createAnnotationsForInvocations;
	}

	public final void setPositionedAnnotationsToAdd(
			Vector<PositionedAnnotation> positionedAnnotationsToAdd) {
		this.positionedAnnotationsToAdd = positionedAnnotationsToAdd;
	}

	public final void setPositionedAnnotationsToKeep(
			Vector<PositionedAnnotation> positionedAnnotationsToKeep) {
		this.positionedAnnotationsToKeep = positionedAnnotationsToKeep;
	}

	public final EclipseJavaEditorContext getJeContext() {
		return jeContext;
	}

	public final void setJeContext(EclipseJavaEditorContext jeContext) {
		this.jeContext = jeContext;
	}
	
	public final IContextualDirectivesModel getContextualDirectivesModel() {
		return contextualDirectivesModel;
	}
	
	public final void setContextualDirectivesModel(IContextualDirectivesModel contextualDirectivesModel) {
		this.contextualDirectivesModel = contextualDirectivesModel;
	}

	public final Map<Position, Annotation> getMapPositionToExistingAnnotation() {
		return mapPositionToExistingAnnotation;
	}

	public final void setMapPositionToExistingAnnotation(
			Map<Position, Annotation> mapPositionToExistingAnnotation) {
		this.mapPositionToExistingAnnotation = mapPositionToExistingAnnotation;
	}

	public final Vector<PositionedAnnotation> getPositionedAnnotationsToAdd() {
		return positionedAnnotationsToAdd;
	}

	public final Vector<PositionedAnnotation> getPositionedAnnotationsToKeep() {
		return positionedAnnotationsToKeep;
	}

	public final ILocalDoiGraphJava getDoiGraph() {
		return doiGraph;
	}

	public final void setDoiGraph(ILocalDoiGraphJava doiGraph) {
		this.doiGraph = doiGraph;
	}

	///
	/// ------------------------------------------------------------------------
	/// Main interface method, compute positioned annotations from inputs
	/// ------------------------------------------------------------------------
	///	

	public void calculate() {
		
		// Fresh vectors on every run, so results from an earlier calculate are never mixed into
		// this one.
		positionedAnnotationsToAdd = new Vector<PositionedAnnotation>();
		positionedAnnotationsToKeep = new Vector<PositionedAnnotation>();
		
		recursivelyDetermineAnnotationsFromLocalDoiGraph(doiGraph.getRootNode());
	}
	
	//
	// ------------------------------------------------------------------------
	// EXTRACT ANNOTATIONS FROM GRAPH
	// ------------------------------------------------------------------------
	//
	
	private void recursivelyDetermineAnnotationsFromLocalDoiGraph(IDoiGraphNode currentNode) {
		
		// A null root makes calculate finish with both vectors empty.
		if (currentNode == null)
			return;
		
		// No neighbours means a leaf node, which ends this branch of the recursion.
		Vector<Pair<IDoiGraphNode, IDoiGraphInclusionEdge>> pairs = doiGraph.getReachableNeighborsForNodeWithEdges(currentNode);
		if (pairs == null || pairs.isEmpty())
			return;	
		
		// No visited set is kept, so a node reachable along two paths is processed once per path.
		for (Pair<IDoiGraphNode, IDoiGraphInclusionEdge> pair:pairs) {
			IDoiGraphNode destinationNode = pair.first;
			IDoiGraphInclusionEdge edge = pair.second;
			
			// Identity edges are skipped entirely: they neither produce annotations nor trigger
			// recursion.
			if (edge instanceof DoiGraphInclusionEdgeForIdentity)
				continue;
			
			if (destinationNode instanceof DoiGraphNodeJavaTypeRootResourceRef) {
				determineAnnotationsForSpecificDoiGraphEdgeToResource(currentNode, (DoiGraphNodeJavaTypeRootResourceRef) destinationNode, edge);
			}
			else if (destinationNode instanceof DoiGraphNodeJavaMemberRef) {
				determineAnnotationsForSpecificDoiGraphEdgeToMember(currentNode, (DoiGraphNodeJavaMemberRef) destinationNode, edge);
			}
			else {
				// TODO : introduce new model exception
				throw new RuntimeException("Unexpected node type " + destinationNode);
			}
		}
	}

	/**
	 * A resource node contributes no annotation of its own; it only leads on to its neighbours.
	 */
	private void determineAnnotationsForSpecificDoiGraphEdgeToResource(IDoiGraphNode currentNode, DoiGraphNodeJavaTypeRootResourceRef destinationNode, IDoiGraphInclusionEdge edge) {
		
		recursivelyDetermineAnnotationsFromLocalDoiGraph(destinationNode);
	}

	/**
	 * Chooses the handling from the edge's artifact status rather than from the node's class.
	 */
	private void determineAnnotationsForSpecificDoiGraphEdgeToMember(IDoiGraphNode currentNode, DoiGraphNodeJavaMemberRef destinationNode, IDoiGraphInclusionEdge edge) {
	
		DoiGraphConstants.ReferencedArtifactStatus status = edge.getArtifactStatus();
		// TODO assert
		JavaElementMemberRef memberRef = (JavaElementMemberRef) destinationNode.getAssociatedReference();
		
		// Members of the active resource are annotated first and then recursed into, so nested
		// members are handled too.
		if (status.equals(DoiGraphConstants.ReferencedArtifactStatus.ENTITY_MEMBER_IN_ACTIVE_RESOURCE)) {			
			
			addAnnotationsForSubjectiveObservationsAttachedToResourceMemberEntity(memberRef);
			
			recursivelyDetermineAnnotationsFromLocalDoiGraph(destinationNode);
		}

		else if (status.equals(DoiGraphConstants.ReferencedArtifactStatus.ENTITY_INVOKED_STATIC)) {
			// The cast passes through Object, so it compiles whatever the static relationship is,
			// and it fails at runtime if the node is of another class.
			DoiGraphNodeJavaStaticallyInvokedMemberRef invokedMemberNode = (DoiGraphNodeJavaStaticallyInvokedMemberRef) (Object) destinationNode;
			addAnnotationsForSubjectiveObservationsAttachedToInvokedEntity(invokedMemberNode);			
		}		
		else {			
			// TODO : introduce new model exception
			throw new RuntimeException("Unexpected artifact status :" + status + " for node " + currentNode);			
		}		
	}
	
	/**
	 * Gathers every observation in the subgraph under the invoked node, derives one annotation
	 * type from them, and places an annotation on each concrete code reference of the invocation.
	 */
	private void addAnnotationsForSubjectiveObservationsAttachedToInvokedEntity(DoiGraphNodeJavaStaticallyInvokedMemberRef invokedMemberNode) {
			
		Collection<IObservation> observationsInSubgraph = LocalDoiGraphUtilities.collectAllObservationsAssociatedWithSubgraphNodes(doiGraph, invokedMemberNode, contextualDirectivesModel); 
		if (observationsInSubgraph.isEmpty())
			return;
		
		// returnNullOnZero is true here, so a subgraph whose highest rating is zero produces no
		// annotation at all.
		String annotationType = determineAnnotationType(observationsInSubgraph, true, true, true);
		
		if (annotationType == null)
			return;
		
		// The same fixed text is used for every annotation produced from this node.
		String annotationText = "Knowledge in associated reference";
		
		///
		/// TODO : LOOK HERE, THIS EXTRACTION CODE EMBODIES THE "NORMAL" ASSOCIATION WHICH NEEDS TO BE DYNAMIC 
		///
		
		Vector<IMethodInvocationRecord> methodInvocationRecords = new Vector<IMethodInvocationRecord>();
		// Only one record is placed in the vector, so the loop below runs once.
		methodInvocationRecords.add(invokedMemberNode.getAssociatedMethodInvocationRecord()); 
		
		for(IMethodInvocationRecord invocationRecord:methodInvocationRecords) {
			
			// TODO : HACK?  assumes all methods within this current CU?
			IMethod sourceMethod = invocationRecord.getSourceMethod();
			// A record whose source method lies in a different type root from the editor's is
			// logged and skipped. Its ranges are not placed in this editor.
			if (sourceMethod.getTypeRoot().equals(jeContext.getTypeRoot()) == false) {
				EMooseConsoleLog.error("Mismatch in compilation unit...");
				continue;
			}
			
			// One annotation per code reference record: a method invoked three times in the unit
			// yields three annotations of the same type.
			Vector<IConcreteCodeReferenceRecord> codeRefRecords = invocationRecord.getCodeReferenceRecords();
			
			for(IConcreteCodeReferenceRecord codeRefRecord:codeRefRecords) {
				addAnnotationsForSubjectiveObservationsToSpecificInvocation(codeRefRecord, invocationRecord, annotationType, annotationText);
			}
		}
	}
	
	/**
	 * Derives an annotation type from the dominant archetype and the highest rating among the
	 * observations. A zero rating either yields null or is raised to 1.0, depending on
	 * returnNullOnZero. For example, observations all rated 0 give null on the invocation path,
	 * but give the type for rating 1.0 on the selection and header path.
	 */
	private String determineAnnotationType(Collection<IObservation> observationsInSubgraph, boolean isReferenceRatherThanDirect, boolean isEntity, boolean returnNullOnZero) {
		IObservationsMarkingModel markingModel = contextualDirectivesModel.getObservationsModel().getObservationsMakingModel();
		
		ObservationTypeUtilities.ObservationArchetype archetype = ObservationTypeUtilities.getDominantArchetypeForObservationSet(observationsInSubgraph);

		// The marking model computes the rating; a null result would fail on doubleValue below.
		Double rating = markingModel.calculateHighestRatingInObservationCollection(observationsInSubgraph);
		if (rating.doubleValue() == 0.0) {
			if (returnNullOnZero)
				return null;
			else {
				// A zero rating is treated as the lowest non-zero rating
				Double newRating = 1.0;
				return AnnotationTypesUtilities.determineAppropriateAnnotationType(archetype, isReferenceRatherThanDirect, isEntity, newRating); 
			}
		}
		
		return AnnotationTypesUtilities.determineAppropriateAnnotationType(archetype, isReferenceRatherThanDirect, isEntity, rating);		
	}
		
	/**
	 * Places or reuses one code-reference annotation at the range of a single code reference
	 * record.
	 */
	private void addAnnotationsForSubjectiveObservationsToSpecificInvocation(IConcreteCodeReferenceRecord codeRefRecord, IMethodInvocationRecord invocationRecord, String annotationType, String annotationText) {
		
		try {
			
			IMethod sourceMethod = invocationRecord.getSourceMethod();
			ILinearRange range = codeRefRecord.getSourceRange();
			
			// Source is retrieved on every call; the result is not used
			sourceMethod.getTypeRoot().getSource();
			
			// The range becomes an editor position, for example start offset 120 and length 8 give
			// Position(120, 8). The map lookup relies on Position equality by offset and length.
			Position position = new Position(range.getStartOffset(), range.getLength());
			Annotation existingAnnotation = mapPositionToExistingAnnotation.get(position);
			// Reuse happens only when the existing annotation carries the very same code reference
			// record. Otherwise a new annotation is created and its map entry overwrites the old
			// one.
			if (existingAnnotation != null && (existingAnnotation instanceof EMooseCodeReferenceCarryingObservationsAnnotation)) {
				// Creating an annotation here would erase/replace the old annotation
				
				EMooseCodeReferenceCarryingObservationsAnnotation existingCodeRefAnnotation = (EMooseCodeReferenceCarryingObservationsAnnotation) existingAnnotation;
				if (existingCodeRefAnnotation.getConcreteCodeReferenceRecord().equals(codeRefRecord)) {
					positionedAnnotationsToKeep.add(new PositionedAnnotation(existingAnnotation, position));
					return;
				}
			}
			
			EMooseCodeReferenceCarryingObservationsAnnotation annotation = new EMooseCodeReferenceCarryingObservationsAnnotation(
					annotationType, 	
					false, 
					annotationText);
			
			annotation.setConcreteCodeReferenceRecord(codeRefRecord);
			annotation.setMethodInvocationRecord(invocationRecord);
			
			// Recording the new annotation lets a later record at the same position in this run
			// find it and be kept rather than duplicated.
			mapPositionToExistingAnnotation.put(position, annotation);
			positionedAnnotationsToAdd.add(new PositionedAnnotation(annotation, position));
			EMooseConsoleLog.log("Adding code ref annotatiom: " + annotation.getText() + " at position" + range);

		}
		catch(Exception e) {
			// Failures are printed and swallowed, so one bad record loses only its own annotation.
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits the member's associated observations into those with an explicit text selection and
	 * those without, annotating each group differently.
	 */
	private void addAnnotationsForSubjectiveObservationsAttachedToResourceMemberEntity(JavaElementMemberRef memberRef) {			

		try {
		
			IJavaElement javaElement = memberRef.getJavaElement();
			
			IObservationsAssociationModel associationModel = contextualDirectivesModel.getObservationsAssociationModel();	
			IAbstractAssociationOfObservations associationOfObservations = associationModel.getAssociationOfObservations(memberRef);

			// No association, or one without eligible data, means the member gets no annotations,
			// though the caller still recurses into it.
			if (associationOfObservations == null || associationOfObservations.hasEligibleData()==false)
				return;

			Vector<IObservation> observationsToScan = new Vector<IObservation>();
			observationsToScan.addAll(associationOfObservations.getAllAssociatedObservations().getElements());			

			// Both holders are local to one member, so selections are merged only within that
			// member, and at most one header annotation is created per member.
			Set<PositionedAnnotation> annotationsOnSelections = new HashSet<PositionedAnnotation>();
			ValueBox<PositionedAnnotation> valueBoxAnnotationOnHeader = new ValueBox<PositionedAnnotation>(null);
			
			for(IObservation observation:observationsToScan) {
				
				IObservationEvent event = observation.getAssociatedObservationEvent();
				boolean eventHasExplicitSelection = ObservationEventUtilities.doesEventHaveExplicitSelection(event);
				if (eventHasExplicitSelection) {					
					addAnnotationsForSubjectiveObservationsWithSelectionAttachedToResourceMemberEntity(observation, javaElement, annotationsOnSelections);
				}
				else {
					addAnnotationsForSubjectiveObservationsWithoutSelectionAttachedToResourceMemberEntity(observation, javaElement, valueBoxAnnotationOnHeader);					
				}
			}
		}
		catch(Exception e) {
			// An exception stops the remaining observations of this member only; the caller then
			// continues with recursion and the other neighbours.
			EMooseConsoleLog.printStackTrace(e);
		}
	}
	
	/**
	 * Each annotation on a selection represents multiple observations, all with exactly the same text.
	 * @param observation
	 * @param javaElement
	 * @param annotationsOnSelections
	 */
	private void addAnnotationsForSubjectiveObservationsWithSelectionAttachedToResourceMemberEntity(IObservation observation, IJavaElement javaElement, Set<PositionedAnnotation> annotationsOnSelections) {
		// Convert the observation's text selection range to a position		
		Position selectionPosition = ObservationsJavaUtilities.calculatePositionForSelection(javaElement, observation);
		
		// Check to see if we already have an annotation for this selection
		PositionedAnnotation matchingPositionedAnnotation = null;			
		// A linear scan by position: two observations selecting the same range, say Position(40,
		// 12), end up in one annotation.
		for (PositionedAnnotation existingPA:annotationsOnSelections) {
			if (selectionPosition != null && selectionPosition.equals(existingPA.getPosition())) {
				matchingPositionedAnnotation = existingPA;
				break;
			}	
		}
		
		if (matchingPositionedAnnotation != null) {
			addObservationToExistingSelectionAnnotation(matchingPositionedAnnotation.getAnnotation(), observation);
			return;
		}
		
		// NOT FOUND? Create annotation for selection with no observations and push to stack
		Annotation oldAnnotationInSelectionPosition = mapPositionToExistingAnnotation.get(selectionPosition);
		PositionedAnnotation newPositionedAnnotation = null;
		
		// An existing text-selection annotation at the same position is reused and marked to keep
		// rather than replaced.
		if (oldAnnotationInSelectionPosition != null && (oldAnnotationInSelectionPosition instanceof EMooseAnnotationForActualTextSelectionInCode)) {
			newPositionedAnnotation = new PositionedAnnotation(oldAnnotationInSelectionPosition, selectionPosition);
			positionedAnnotationsToKeep.add(newPositionedAnnotation);
		}
		else {						
			// The new annotation starts with null type and text; both are set by
			// addObservationToExistingSelectionAnnotation just below.
			String annotationType = null; // TODO : update annotation type and text using stuff here
			String annotationText = null; // TODO
			EMooseAnnotationForActualTextSelectionInCode newAnnotation = new EMooseAnnotationForActualTextSelectionInCode(
					annotationType, 
					false, 
					annotationText,
					javaElement);
			newPositionedAnnotation = new PositionedAnnotation(newAnnotation, selectionPosition);
			positionedAnnotationsToAdd.add(newPositionedAnnotation);	
		}
		
		// Runs for both the reused and the new annotation, so its type is recalculated from the
		// observations it holds.
		addObservationToExistingSelectionAnnotation(newPositionedAnnotation.getAnnotation(), observation);
		
		// Registering it here lets later observations with the same selection merge into it.
		annotationsOnSelections.add(newPositionedAnnotation);					
	}

	/**
	 * In this case, the observation is not attached to a particular selection (these observations
	 * are typically almost directive-like in character because they refer to the definition of
	 * an entity as a whole). We select only one annotation in which to add the observation,
	 * the annotation at the header of the element. If no such annotation exists, it will
	 * be added at the first identified location.
	 * 
	 * @param observation
	 * @param javaElement
	 * @param valueBoxAnnotationOnHeader
	 */
	private void addAnnotationsForSubjectiveObservationsWithoutSelectionAttachedToResourceMemberEntity(IObservation observation, IJavaElement javaElement, ValueBox<PositionedAnnotation> valueBoxAnnotationOnHeader) {
		
		// Add the annotation to any existing annotation at the header, or else create it
		if (valueBoxAnnotationOnHeader.getValue() == null) {
			// The header position is computed only for the first selection-less observation of a
			// member; later ones reuse the boxed annotation.
			Position headerPosition = JavaEditorSelectionUtilities.calculateHeaderPositionForElement(javaElement);
			Annotation annotationInHeaderPosition = mapPositionToExistingAnnotation.get(headerPosition); 			
			
			PositionedAnnotation annotationOnHeader = null;
			// An existing header annotation at that position is reused, and a separate wrapper for
			// it goes to the keep list.
			if (annotationInHeaderPosition != null && (annotationInHeaderPosition instanceof EMooseAnnotationForElementHeaderInCode)) {
				annotationOnHeader = new PositionedAnnotation((EMooseAnnotationForElementHeaderInCode)annotationInHeaderPosition, headerPosition);					
				positionedAnnotationsToKeep.add(new PositionedAnnotation(annotationInHeaderPosition, headerPosition));			
			}
			else {			
				
				// Created with null type and text, which the call at the end of this method fills
				// in.
				String annotationType = null; // TODO : update annotation type and text using stuff here
				String annotationText = null; // TODO
				EMooseAnnotationForElementHeaderInCode annotation = new EMooseAnnotationForElementHeaderInCode(
						annotationType, 
						false, 
						annotationText,
						javaElement);
				
				annotationOnHeader = new PositionedAnnotation(annotation, headerPosition);
				positionedAnnotationsToAdd.add(annotationOnHeader);					
			}		
			
			// Stored so that every further selection-less observation of this member lands on the
			// same header annotation.
			valueBoxAnnotationOnHeader.setValue(annotationOnHeader);			
		}
		
		addObservationToExistingSelectionAnnotation(valueBoxAnnotationOnHeader.getValue().getAnnotation(), observation);
	}
		
	/**
	 * Adds the observation to the annotation, then recomputes the annotation's type and text from
	 * all observations it now holds.
	 */
	private void addObservationToExistingSelectionAnnotation(Annotation annotation, IObservation observation) {
		
		try {		
			// TODO assertion for type
			EMooseAnnotationObservationForSelectionInCode selectionAnnotation = (EMooseAnnotationObservationForSelectionInCode) annotation;
			selectionAnnotation.addAssociatedObservation(observation);						
			
			Collection<IObservation> associatedObservations = selectionAnnotation.getAssociatedObservations();
			// isReferenceRatherThanDirect is false and returnNullOnZero is false, so an annotation
			// whose observations all rate zero still gets the type for rating 1.0, never null.
			String annotationType = determineAnnotationType(associatedObservations, false, true, false);					
			annotation.setType(annotationType);
			
			// The text is overwritten with the same fixed string after each added observation.
			String annotationText = "eMoose directives defined here...";
			annotation.setText(annotationText);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}		
}
