/*
 * Builds the five rating entries of a tree viewer's context menu and keeps their enabled state in
 * step with the viewer's selection. hookup fills the menu, sets the initial enablement from the
 * current selection, then registers a listener that recomputes enablement on every selection
 * change. The shared state is the ratingActions array: fillContextMenu creates it, and
 * handleSelectionChangeImpactOnActions enables every action only when the selection is non-empty
 * and made up solely of observation nodes.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.FocalTreeUtilities;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeReference;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions.ObservationMarkingRatingAction;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;

import java.util.Vector;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Used for concrete subclass of AbstractEMooseAnnotationInformationControl. Expects an instance of type
 * FocalTreeRoot as input element. Expects the information control to have a children SWT element of
 * type TreeViewer with input associated with the FocalTreeRoot
 * 
 */
class ContextMenuCreatorForAnnotationInformationControl {

	/**
	 * Stays null until fillContextMenu runs; handleSelectionChangeImpactOnActions returns early
	 * while it is null, so enablement can only take effect after the menu is filled.
	 */
	ObservationMarkingRatingAction[] ratingActions = null;
	
	public ContextMenuCreatorForAnnotationInformationControl() {
	}

	public void hookup(IMenuManager manager, TreeViewer treeViewer)
	{
		// Filling must come first because the initial enablement step reads the actions that
		// fillContextMenu stores in ratingActions.
		fillContextMenu(manager, treeViewer);
		initialActionEnablement(manager, treeViewer);
		
		// The listener is an inner class, so each selection change reaches this same instance and
		// toggles the same rating actions that were just added to the menu.
		treeViewer.addSelectionChangedListener(new TreeViewerSelectionChangeListener());
	}
	
	/**
	 * A null selection is handled as an empty one, which disables all actions. Any exception, such
	 * as a failed cast to IStructuredSelection, is logged and leaves the actions enabled as they
	 * were created.
	 */
	private void initialActionEnablement(IMenuManager manager, TreeViewer treeViewer) {
		try
		{
			ISelection selection = treeViewer.getSelection();
			if(selection == null){
				IFocalNode[] dummy = {};
				handleSelectionChangeImpactOnActions(dummy);
				return;
			}
			IFocalNode[] results = 
				FocalTreeUtilities.extractFocalNodesFromSelection( (IStructuredSelection) selection);
			handleSelectionChangeImpactOnActions(results);
		}
		catch(Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	private void fillContextMenu(IMenuManager manager, TreeViewer treeViewer) {
		// One rating action per rating marking, labelled 1 (RATE_1) to 5 (RATE_5).
		CentralObservationConstants.ObservationMarkingType[] ratingMarkingTypes = {
				CentralObservationConstants.ObservationMarkingType.RATE_1,
				CentralObservationConstants.ObservationMarkingType.RATE_2,
				CentralObservationConstants.ObservationMarkingType.RATE_3,
				CentralObservationConstants.ObservationMarkingType.RATE_4,
				CentralObservationConstants.ObservationMarkingType.RATE_5 };
		ratingActions = new ObservationMarkingRatingAction[ratingMarkingTypes.length];
		for(int i = 0; i < ratingMarkingTypes.length; i++)
		{
			// The rating value is the index plus one, so index 0 pairs RATE_1 with 1 and index 4
			// pairs RATE_5 with 5.
			ratingActions[i] = new ObservationMarkingRatingAction(treeViewer, ratingMarkingTypes[i], i + 1);
			manager.add(ratingActions[i]);
		}
	}

	/**
	 * Any node that is not an observation node clears allObservations, whether it is a reference
	 * node or of another kind.
	 */
	private void handleSelectionChangeImpactOnActions(IFocalNode[] nodes) {
		int size = nodes.length;
		
		Vector<IObservation> selectedObservations = new Vector<IObservation>();
		Vector<IFocalNodeReference> selectedContextDescriptorNodes = new Vector<IFocalNodeReference>();
		
		boolean allObservations = true;
		
		for(IFocalNode node : nodes)
		{
			if(node instanceof IFocalNodeObservation)
			{
				IFocalNodeObservation observationNode = (IFocalNodeObservation) node;
				selectedObservations.add(observationNode.getAssociatedObservation());
			}
			else if (node instanceof IFocalNodeReference)
			{
				selectedContextDescriptorNodes.add((IFocalNodeReference) node);
				allObservations = false;
			}
			else
				allObservations = false;
		}

		if(ratingActions == null)
			return;

		// An empty selection leaves allObservations true, so the size check is what disables the
		// actions. For example, two observation nodes enable all five actions, while one
		// observation plus one reference node disables them.
		boolean allObservationsAndNonempty = allObservations && size > 0;
		for(int i = 0; i < ratingActions.length; i++)
		{
			ratingActions[i].setEnabled(allObservationsAndNonempty);
		}
		
	}
	
	
	class TreeViewerSelectionChangeListener implements ISelectionChangedListener
	{
		public void selectionChanged(SelectionChangedEvent event) {
			// Assumes the event carries a structured selection, which a TreeViewer supplies.
			IStructuredSelection sSelection = (IStructuredSelection) event.getSelection();
			
			IFocalNode[] nodes = FocalTreeUtilities.extractFocalNodesFromSelection(sSelection);
			
			handleSelectionChangeImpactOnActions(nodes);
		}
	}
	
}
