/*
 * Holds the observations attached to one code artifact in a single set and checks membership
 * before each change. Adding returns false for an observation that is already present. Removing
 * and updating return false for one that is absent, and the set is then left as it was. The set is
 * created in the constructor and getAllAssociatedObservations returns the field itself, so callers
 * work on the live set.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAbstractAssociationOfObservations;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IObservationsSet;

public class AbstractAssociationOfObservationsImpl implements
		IAbstractAssociationOfObservations 
{
	/**
	 * Assigned in the constructor and not reassigned by this class; hasEligibleData reports
	 * whether it holds anything.
	 */
	IObservationsSet setOfAllAssociatedObservations;
	
	public AbstractAssociationOfObservationsImpl() {
		setOfAllAssociatedObservations = new ObservationSetImpl();
	}
	
	@Override
	public boolean addObservationToAssociation(IObservation newObservation) 
	{
		if( setOfAllAssociatedObservations.containsElement(newObservation) )
		{
			// 	If the maps have been properly synchronized, theoretically
			// this shouldn't occur
			return false;
		}
		this.setOfAllAssociatedObservations.addElement(newObservation);
		return true;
	}
	
	@Override
	public boolean hasEligibleData() {
		// The owning model drops an entity association from its map once this becomes false after
		// a removal.
		return !this.setOfAllAssociatedObservations.isEmpty();
	}

	public boolean removeObservationFromAssociation(
			IObservation observationToRemove) 
	{
		if( !setOfAllAssociatedObservations
				.containsElement(observationToRemove) )
		{	// If the maps have been properly synchronized, theoretically
			// this shouldn't occur
			return false;
		}
		this.setOfAllAssociatedObservations.removeElement(observationToRemove);
		return true;
	}

	public synchronized boolean updateObservationInAssociation(
			IObservation observation) 
	{
		if(!setOfAllAssociatedObservations.containsElement(observation) )
		{	// If the maps have been properly synchronized, theoretically
			// this shouldn't occur
			return false;
		}
		// Removing and then adding the same argument leaves the set holding the instance passed
		// in, in place of the matching one it had.
		this.setOfAllAssociatedObservations.removeElement(observation);
		this.setOfAllAssociatedObservations.addElement(observation);
		return true;
	}

	@Override
	public IObservationsSet getAllAssociatedObservations() {
		return setOfAllAssociatedObservations; 
	}

}
