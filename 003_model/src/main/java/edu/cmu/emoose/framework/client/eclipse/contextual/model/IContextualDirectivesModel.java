/*
 * Declares the contract of the contextual directives model that the factory returns. The model
 * tracks an observations model and can be synchronized from that model's current state. It exposes
 * the eligible observations, the observations model itself, the mutable association model and the
 * editor refresh model. It also creates focal tree builders and local DOI graph calculators for an
 * Eclipse context, and has hooks to clear all data and to react to property changes.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IMutableObservationsAssociationModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalTreeBuilder;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculator;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.IEditorContextualDirectivesRefreshModel;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import java.util.Collection;

public interface IContextualDirectivesModel {

	public boolean hasAnyEligibleDirectivesInWorkspace();

	public void synchronizeFromCurrentObservationsModelState();

	public void startTrackingObservationsModel();

	public void stopTrackingObservationsModel();

	public Collection<IObservation> getCollectionOfEligibleObservationsFromObservationsModel();

	public IFocalTreeBuilder createFocalTreeBuilder();

	public ILocalDoiGraphCalculator obtainLocalDoiCalculatorForContext(
			EclipseContext context);

	public IObservationsModel getObservationsModel();

	/**
	 * Returns the mutable association model, so callers can add, remove and update observations
	 * through it as well as look associations up.
	 */
	public IMutableObservationsAssociationModel getObservationsAssociationModel();

	public IEditorContextualDirectivesRefreshModel getEditorRefreshModel();

	public void clearAllData();

	public void handlePropertiesChange();

}
