package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;

/**
 * An association from one artifact to the set of observations attached to it.
 */
public interface IAbstractAssociationOfObservations {

	// Use a single copy of these objects for all sets of observations?
	public static final String SET_NAME_SUBJECTIVE_CRITICAL = "SubjectiveCriticalKnowledge"; //$NON-NLS-1$
	public static final String SET_NAME_SUBJECTIVE_BUG = "SubjectiveBug"; //$NON-NLS-1$
	public static final String SET_NAME_SUBJECTIVE_TODO = "SubjectiveTodo"; //$NON-NLS-1$
	public static final String SET_NAME_SUBJECTIVE_OTHER = "SubjectiveOther"; //$NON-NLS-1$
	public static final String SET_NAME_OBJECTIVE = "Objective"; //$NON-NLS-1$
	
	/**
	 * false if the observation is already associated
	 */
	public boolean addObservationToAssociation(IObservation newObservation);
	
	/**
	 * True when at least one observation is associated.
	 */
	public boolean hasEligibleData();
	
	public IObservationsSet getAllAssociatedObservations();
}
