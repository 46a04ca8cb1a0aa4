package edu.cmu.emoose.framework.client.eclipse.contextual.model.impl;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IMutableObservationsAssociationModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.ObservationsAssociationModelFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.FocalTreeFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalTreeBuilder;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculator;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.LocalDoiGraphCalculatorJavaImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.IEditorContextualDirectivesRefreshModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.impl.EditorContextualDirectivesRefreshModelImpl;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;

import java.util.Collection;

/**
 * Directives model over the shared observations model: the subjective observations (directives)
 * are associated with the members they refer to, and while tracking, this model listens to the
 * observations model to keep those associations in step.
 */
public class ContextualDirectivesModelImpl implements IContextualDirectivesModel, IObservationsModelListener
{
	protected IObservationsModel observationsModel = null;

	protected IMutableObservationsAssociationModel observationsAssociationModel = null;

	protected IEditorContextualDirectivesRefreshModel editorRefreshModel = null;

	/**
	 * Must run before any other method; until it does, the models are null.
	 */
	public void initialize()
	{
		this.observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
		this.observationsAssociationModel = ObservationsAssociationModelFactory.createMutableObservationsAssociationModel();
		// The refresh model registers itself with the observations model, so that one is set first
		this.editorRefreshModel = new EditorContextualDirectivesRefreshModelImpl(this);
		this.editorRefreshModel.initialize();
	}

	/**
	 * Only subjective observations are directives
	 */
	protected boolean isEligibleObservation(IObservation observation)
	{
		return observation instanceof ISubjectiveObservation;
	}

	/**
	 * Asks the observations model directly, so the answer does not depend on the associations.
	 */
	public boolean hasAnyEligibleDirectivesInWorkspace()
	{
		return this.observationsModel.hasSubjectiveObservations();
	}

	public Collection<IObservation> getCollectionOfEligibleObservationsFromObservationsModel()
	{
		return this.observationsModel.getAllSubjectiveObservations();
	}

	/**
	 * Rebuilds the associations from the observations currently in the observations model.
	 */
	public void synchronizeFromCurrentObservationsModelState()
	{
		// Start and end must stay paired around the clear and the re-adds; nothing here catches a
		// throw between them, which would skip the end call.
		this.observationsAssociationModel.handleBatchUpdateStart();
		this.observationsAssociationModel.clearAllData();
		for (IObservation observation : getCollectionOfEligibleObservationsFromObservationsModel())
		{
			this.observationsAssociationModel.attemptAddObservationsToModel(observation);
		}
		this.observationsAssociationModel.handleBatchUpdateEnd();
	}

	public void startTrackingObservationsModel()
	{
		// Until stopTrackingObservationsModel, every add, remove and update of a directive is
		// mirrored into the associations.
		this.observationsModel.addChangeListener(this);
	}

	public void stopTrackingObservationsModel()
	{
		this.observationsModel.removeChangeListener(this);
	}

	public IFocalTreeBuilder createFocalTreeBuilder()
	{
		return FocalTreeFactory.createTreeBuilder(this);
	}

	/**
	 * A new calculator for every call; only Java editor contexts have one, others get null.
	 */
	public ILocalDoiGraphCalculator obtainLocalDoiCalculatorForContext(EclipseContext context)
	{
		if (context instanceof EclipseJavaEditorContext)
			return new LocalDoiGraphCalculatorJavaImpl();
		return null;
	}

	public IObservationsModel getObservationsModel()
	{
		return this.observationsModel;
	}

	public IMutableObservationsAssociationModel getObservationsAssociationModel()
	{
		return this.observationsAssociationModel;
	}

	public IEditorContextualDirectivesRefreshModel getEditorRefreshModel()
	{
		return this.editorRefreshModel;
	}

	public void clearAllData()
	{
		// Clears only the associations; the observations model keeps its data, and
		// synchronizeFromCurrentObservationsModelState can rebuild them.
		this.observationsAssociationModel.clearAllData();
	}

	/**
	 * Preferences decide what is decorated, so every editor is refreshed after a change
	 */
	public void handlePropertiesChange()
	{
		this.editorRefreshModel.handlePropertiesChange();
	}

	/* Observations model listener: keeps the associations in step while tracking */

	@Override
	public void onObservationAdded(IObservation observationAdded)
	{
		// Non-subjective observations are never added, so they are also ignored on removal and
		// update.
		if (isEligibleObservation(observationAdded))
			this.observationsAssociationModel.attemptAddObservationsToModel(observationAdded);
	}

	@Override
	public void onObservationRemoved(IObservation observationRemoved)
	{
		if (isEligibleObservation(observationRemoved))
			this.observationsAssociationModel.attemptRemoveObservationsToModel(observationRemoved);
	}

	@Override
	public void onObservationUpdated(IObservation observationUpdated)
	{
		if (isEligibleObservation(observationUpdated))
			this.observationsAssociationModel.attemptUpdateObservationsInModel(observationUpdated);
	}

	/**
	 * Markings (ratings) are read from the marking model when decorating; the refresh model
	 * forces that
	 */
	@Override
	public void onObservationMarkingAdded(IObservationEventMarking observationMarkingAdded)
	{
	}

	@Override
	public void onObservationListBatchTransactionStart()
	{
		// Passed on without the eligibility check, so every batch of the observations model also
		// brackets the association updates.
		this.observationsAssociationModel.handleBatchUpdateStart();
	}

	@Override
	public void onObservationListBatchTransactionEnd()
	{
		this.observationsAssociationModel.handleBatchUpdateEnd();
	}
}
