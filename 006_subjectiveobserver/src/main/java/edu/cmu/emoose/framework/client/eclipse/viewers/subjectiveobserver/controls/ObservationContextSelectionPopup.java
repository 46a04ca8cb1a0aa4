/*
 * Offers a list popup for choosing how an observation is tied to the Eclipse context: to nothing,
 * to the selection, to the resource, or to the entity, where the last two can each add the
 * selection. populateListAndSetup fills the list widget, visibleListLabels and listContextTypes in
 * step, so one index names the same row in all three. It preselects the row that matches the
 * context's current association type. onConfirmed maps the chosen row back to a type and selection
 * flag and writes both into the same context object that was passed in.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext.ContextAssociationType;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaLabelProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.TitledListPopup;

import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;

public class ObservationContextSelectionPopup extends TitledListPopup {

	protected Vector<String> visibleListLabels;
	/**
	 * Each pair holds an association type and whether the selection is included; row i of the list
	 * widget maps to element i here.
	 */
	protected Vector<Pair<ContextAssociationType, Boolean>> listContextTypes; // Not list of context types really -- mixed together with inclusion of selection

	private EclipseContext initialContext;
	/**
	 * Non-null only for a Java editor context; it supplies the selection length, type root and
	 * containing Java elements checked below.
	 */
	private EclipseJavaEditorContext jeContext;
	
	public ObservationContextSelectionPopup(String shellTitle, String queryText, EclipseContext initialContext) {
		super(shellTitle, queryText);

		this.initialContext = initialContext;
		if(initialContext instanceof EclipseJavaEditorContext)
			jeContext = (EclipseJavaEditorContext) initialContext;
		else 
			jeContext = null;
	}
	
	/* (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.TitledListPopup#populateListAndSetup()
	 */
	@Override
	protected void populateListAndSetup() {
		visibleListLabels = new Vector<String>();
		listContextTypes = new Vector<Pair<ContextAssociationType,Boolean>>();
		// Stays 0, the "not associated" row, unless a resource or entity row matches the current
		// association type.
		int indexToSelect = 0;

		String labelText;
		labelText = "Not associated with anything";
		visibleListLabels.add(labelText);
		list.add(labelText);
		listContextTypes.add(new Pair<ContextAssociationType, Boolean>(ContextAssociationType.NONE, 
				false));
        
		// Offered when the editor has a non-empty selection or the context already includes one;
		// it maps to NONE with the selection flag set.
		if((jeContext != null && jeContext.getSelectionLength() > 0)
				|| initialContext.currentlyActiveSelectionInclusion) {
			labelText = "Associated only with current selection";
			visibleListLabels.add(labelText);
			list.add(labelText);
			listContextTypes.add(new Pair<ContextAssociationType, Boolean>(ContextAssociationType.NONE, 
				true));
		}
				
		String resourceName = null;
		if(jeContext != null && jeContext.typeRoot != null)
			resourceName = jeContext.typeRoot.getElementName();
		// Resource rows need a resource filename and are offered only while the current
		// association is RESOURCE_ONLY or RESOURCE_AND_ENTITY.
		if(initialContext.getResourceFilename() != null && (initialContext.currentlyActiveAssociationType == ContextAssociationType.RESOURCE_ONLY ||
				initialContext.currentlyActiveAssociationType == ContextAssociationType.RESOURCE_AND_ENTITY) ) {

			@SuppressWarnings("unused")
			String messageLabel = "Associate with "+resourceName;
			labelText = "Associate with current resource";
			if(resourceName != null)
				labelText = "Associated with "+resourceName;
			visibleListLabels.add(labelText);
			list.add(labelText);
			listContextTypes.add(new Pair<ContextAssociationType, Boolean>(ContextAssociationType.RESOURCE_ONLY, 
					false));
			// Marks this row as the preselected one; if a resource-and-selection row is added
			// next, it takes over the preselection.
			if(initialContext.currentlyActiveAssociationType == ContextAssociationType.RESOURCE_ONLY)
				indexToSelect = listContextTypes.size() - 1;  // Last added element is the one selected

			if((jeContext != null && jeContext.getSelectionLength() > 0)
					|| initialContext.currentlyActiveSelectionInclusion) {
				labelText = "Associated with current resource and selection";
				if(resourceName != null)
					labelText = "Associate with "+resourceName+" and selection";
				visibleListLabels.add(labelText);
				list.add(labelText);
				listContextTypes.add(new Pair<ContextAssociationType, Boolean>(ContextAssociationType.RESOURCE_ONLY, 
						true));
				if(initialContext.currentlyActiveAssociationType == ContextAssociationType.RESOURCE_ONLY)
					indexToSelect = listContextTypes.size() - 1;  // Last added element is the one selected
			}
		}
		
		// Entity rows need a resource filename plus either an entity handle or a non-empty list of
		// containing Java elements.
		if(initialContext != null && initialContext.getResourceFilename() != null && (
				initialContext.getEntityHandle() != null ||
				(jeContext != null && jeContext.getContainingJavaElements() != null &&
				!jeContext.getContainingJavaElements().isEmpty())) ) {

			String entityName = null;
			// Only the first containing Java element names the entity.
			if(jeContext != null && !jeContext.containingJavaElements.isEmpty())
				entityName = obtainJavaElementName(jeContext.containingJavaElements.get(0));
			
			labelText = "Associate with entity";
			// The specific label is used only when both names are known; otherwise the generic
			// text remains.
			if(entityName != null && resourceName != null)
				labelText = "Associate with "+entityName+" in "+resourceName;
			visibleListLabels.add(labelText);
			list.add(labelText);
			listContextTypes.add(new Pair<ContextAssociationType, Boolean>(ContextAssociationType.RESOURCE_AND_ENTITY, 
					false));
			if(initialContext.currentlyActiveAssociationType == ContextAssociationType.RESOURCE_AND_ENTITY)
				indexToSelect = listContextTypes.size() - 1;  // Last added element is the one selected

			if((jeContext != null && jeContext.getSelectionLength() > 0)
					|| initialContext.currentlyActiveSelectionInclusion) {
				labelText = "Associated with current entity and selection";
				if(entityName != null && resourceName != null)
					labelText = "Associate with "+entityName+" in "+resourceName+" and selection";
				visibleListLabels.add(labelText);
				list.add(labelText);
				listContextTypes.add(new Pair<ContextAssociationType, Boolean>(ContextAssociationType.RESOURCE_AND_ENTITY, 
						true));
				if(initialContext.currentlyActiveAssociationType == ContextAssociationType.RESOURCE_AND_ENTITY)
					indexToSelect = listContextTypes.size() - 1;  // Last added element is the one selected
			}
		}
		
		// For example, with rows none(0), selection(1), resource(2) and resource+selection(3), a
		// RESOURCE_ONLY context preselects 3.
		list.setSelection(indexToSelect);			
	}

	/**
	 * Uses the Java label provider's text for an element that exists, and the raw element name for
	 * one that does not.
	 */
	private static String obtainJavaElementName(IJavaElement element) {
		String entityName;
		if(element.exists())
			entityName = JavaLabelProvider.getInstance().getText(element);
		else 
			entityName = element.getElementName();
		return entityName;
	}
	
	@Override
	protected void onConfirmed() {
		// The list index is used directly as the listContextTypes index, which relies on the two
		// being filled in step.
		int selectionIndex = list.getSelectionIndex();

		Pair<ContextAssociationType, Boolean> pair = listContextTypes.get(selectionIndex);
		// Changes the caller's context object in place rather than returning a new one.
		initialContext.currentlyActiveAssociationType = pair.first;
		initialContext.currentlyActiveSelectionInclusion = pair.second;
		
		setConfirmed(true);
	}
}
