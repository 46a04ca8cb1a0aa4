/*
 * Marks the observations behind the selected tree nodes in the background. The inherited run
 * gathers all selected nodes, and runOnSelectedNodes keeps the observations of the observation
 * nodes. A scheduled Eclipse job then asks the shared observations model's marking model to create
 * and distribute markings for them. The markings use the marking type given at construction.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.TreeViewer;

public class ObservationMarkingBasedOnSelectedFocalTreeNodesAction extends AbstractActionTreeViewerBasedOnSelectedFocalTreeNodes {
	/**
	 * This is fixed per action instance and read by the inner job when it runs, so every marking
	 * this action creates uses the same type.
	 */
	CentralObservationConstants.ObservationMarkingType markingType;

	public ObservationMarkingBasedOnSelectedFocalTreeNodesAction(TreeViewer treeViewer, CentralObservationConstants.ObservationMarkingType markingType, String label, String tooltip) {
		super(treeViewer);
		this.markingType = markingType;
		// Label and tooltip form the menu text, and the rating subclass derives both from its
		// rating.
		setText(label);
		setToolTipText(tooltip);
	}

	@Override
	protected void runOnSelectedNodes(IFocalNode[] nodes) {
		//Iterate over all of the observations in the provided set
		//and add their all to a vector.
		Vector<IObservation> observations = new Vector<IObservation>();
		for (int i = 0; i < nodes.length; i++) {
			// Nodes without an observation are skipped silently, and if none qualify the job is
			// still scheduled with an empty collection.
			if (!(nodes[i] instanceof IFocalNodeObservation))
				continue;
			IObservation observation = ((IFocalNodeObservation)nodes[i]).getAssociatedObservation();
			observations.add(observation);		
		}
		ObservationMarkingJob markingJob = new ObservationMarkingJob("eMoose rating job", observations);
		// schedule returns at once, and the marking work runs later on a job thread, so the
		// calling thread does not wait for distribution.
		markingJob.schedule();
	}

	protected void runOnSelectedNodes_OLD(IFocalNode[] nodes) {
		ArrayList<Long> selectedObservationIdentifiers = new ArrayList<Long>(
				nodes.length);
		for (int i = 0; i < nodes.length; i++) {
			if (! (nodes[i] instanceof IFocalNodeObservation))
				continue;
			IObservation o = ((IFocalNodeObservation)nodes[i]).getAssociatedObservation();
			Long id = o.getAssociatedObservationEventIdentifier();
			selectedObservationIdentifiers.add(id);
		}
		if (selectedObservationIdentifiers.isEmpty())
			return;
		long[] observationEventIdentifiers = new long[selectedObservationIdentifiers.size()];
		int index = 0;
		for (Long id: selectedObservationIdentifiers) {
			observationEventIdentifiers[index++] = id;
		}
	}
	
	/**
	 * As an inner class, its run reads the enclosing action's markingType when the job executes.
	 */
	private class ObservationMarkingJob extends Job {
		Collection<IObservation> observations = null;
		public ObservationMarkingJob(String name, Collection<IObservation> observations) {
			super(name);
			this.observations = observations;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			IObservationsModel observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
			IObservationsMarkingModel observationsMarkingModel = observationsModel.getObservationsMakingModel();
			observationsMarkingModel.createAndDistributeNewMarkingsForObservations(observations, markingType);
			// The job reports OK as soon as the marking call returns normally.
			return Status.OK_STATUS;
		}
	}
}
