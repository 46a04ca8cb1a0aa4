/*
 * Turns a numeric rating into the label and tooltip of a marking action, while the marking type
 * passes through unchanged. Rating 3 gives "Rate as 3" and "Assigns a rating of 3 to the
 * observation".
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.actions;

import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;

import org.eclipse.jface.viewers.TreeViewer;

public class ObservationMarkingRatingAction extends
		ObservationMarkingBasedOnSelectedFocalTreeNodesAction {

	public ObservationMarkingRatingAction(TreeViewer treeViewer,
			CentralObservationConstants.ObservationMarkingType markingType, int rating) {
		super(treeViewer, markingType, createLabel(rating), createTooltip(rating));
	}

	/**
	 * Static because it is called inside the super constructor call, where instance methods cannot
	 * be used.
	 */
	private static String createTooltip(int rating) {
		return "Assigns a rating of " + rating + " to the observation";
	}

	private static String createLabel(int rating) {
		return "Rate as " + rating;
	}
}
