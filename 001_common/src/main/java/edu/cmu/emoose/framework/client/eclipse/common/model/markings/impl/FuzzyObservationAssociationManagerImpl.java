/*
 * Builds markings that tie an observation to its Java resource, member and message text, and
 * registers itself with the observations model so the model can report list changes. The
 * constructor must receive a non-null model, because it subscribes to that model immediately.
 * createFuzzyMarkingForObservation reads the observation's identifier, resource id, entity id and
 * text, resolves the ids through the shared Java document model factory, and fills a new marking.
 * The map and set fields are created per instance and are not shared.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.markings.impl;

import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IFuzzilyAssociatedObservationEventMarking;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IFuzzyObservationAssociationsManager;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.docmodel.java.impl.JavaDocumentModelFactoryImpl;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of a {@link IFuzzyObservationAssociationsManager}
 * that attempts to create associations between markings and observations
 * automatically.
 */
public class FuzzyObservationAssociationManagerImpl implements IFuzzyObservationAssociationsManager, IObservationsModelListener {
	
	/**
	 * An empty set of observation event markings.
	 */
	public static SetOfObservationEventMarkings EMPTY_SET = new SetOfObservationEventMarkings();
	
	/**
	 * The observations model.
	 */
	private IObservationsModel observationsModel = null;

	private Map<IObservation, IFuzzilyAssociatedObservationEventMarking> mapObservationsToAssociatedFuzzyMarkings = null;
	private Set<IFuzzilyAssociatedObservationEventMarking> setOfUnassociatedFuzzyMarkings = null;

	/**
	 * A null observationsModel throws NullPointerException when addChangeListener is called, after
	 * both collections have been created.
	 */
	public FuzzyObservationAssociationManagerImpl(
			IObservationsModel observationsModel) {
		this.mapObservationsToAssociatedFuzzyMarkings = new HashMap<IObservation, IFuzzilyAssociatedObservationEventMarking>();
		this.setOfUnassociatedFuzzyMarkings = new HashSet<IFuzzilyAssociatedObservationEventMarking>();
		this.observationsModel = observationsModel;
		// Registration comes last, so any callback the model makes already sees both collections
		// initialised.
		this.observationsModel.addChangeListener(this);
	}

	@Override
	public SetOfObservationEventMarkings getAllObservationEventMarkingsForObservation(
			IObservation observation) {
		// TODO
		return new SetOfObservationEventMarkings();
	}

	/**
	 * Gets its result by building a fresh marking from the observation's current state. If any
	 * step throws, including a null observation, the trace is printed and null is returned, so
	 * callers must handle null.
	 */
	@Override
	public IFuzzilyAssociatedObservationEventMarking createFuzzyMarkingForObservation(
			IObservation observation,
			CentralObservationConstants.ObservationMarkingType markingType) {
		try {
			
			FuzzilyAssociatedObservationEventMarkingImpl marking = new FuzzilyAssociatedObservationEventMarkingImpl();
			
			// The timestamp is the wall-clock time at which the marking is created, in
			// milliseconds, not a time read from the observation.
			long timestamp = System.currentTimeMillis();
			
			marking.setMarkingType(markingType);
			marking.setMarkingTimestamp(timestamp);
			marking.setObservationEventUniqueIdentifier(
					observation.getAssociatedObservationEventIdentifier());
			
			// The resource reference is set only if the id is non-null, the factory resolves it to
			// a non-null ref, and that ref reports exists(). Otherwise the field keeps its default
			// null.
			String resourceId = observation.getResourceId();
			if (resourceId != null) {
				JavaTypeRootResourceRef resourceRef = 
						JavaDocumentModelFactoryImpl.getInstance().
					attemptObtainJavaTypeRootResourceRefFromId(resourceId);
				if (resourceRef != null) {
					if (resourceRef.exists()) {
						marking.setAssociatedResourceRef(resourceRef);
						// TODO -- automatically have fields within the resourceRef
						// cache values when a resource isn't present yet?
					}
				}
			}
			
			// The entity reference follows the same three checks. A missing entity does not
			// prevent the resource from being set.
			String entityId = observation.getEntityId();
			if (entityId != null) {
				JavaElementMemberRef entityRef = JavaDocumentModelFactoryImpl.getInstance().
						attemptObtainJavaElementMemberRef(entityId);
				if (entityRef != null) {
					if (entityRef.exists()) {
						marking.setAssociatedEntityRef(entityRef);
					}
				}
			}
			
			// TODO -- hashcode?
			String messageText = observation.getObservationText();
			// String.hashCode yields the same value for equal texts, and distinct texts may
			// collide. For example, "ab" gives 97*31+98 = 3105. A null text leaves
			// messageRepresentation null.
			if (messageText != null) {
				int messageHashcode = messageText.hashCode();
				marking.setMessageRepresentation(messageHashcode);
			}
			
			return marking;
		} catch (Exception e) {
			// Exceptions are swallowed here, so a failed resolution is visible only on standard
			// error.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void addFuzzyMarkingAssociation(
			IFuzzilyAssociatedObservationEventMarking marking,
			IObservation observation) {
		// TODO Auto-generated method stub

	}

	/**************************************
	 * Methods for handling observation
	 * list changes.
	 **************************************/
	
	@Override
	public void onObservationListBatchTransactionStart() {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void onObservationListBatchTransactionEnd() {
		// TODO Auto-generated method stub
		
	}

	// TODO remove this method?
	@Override
	public void onObservationMarkingAdded(IObservationEventMarking marking) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void onObservationAdded(IObservation newObservation) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void onObservationUpdated(IObservation observation) {
		// TODO Auto-generated method stub
		
	}

	@Override
	public void onObservationRemoved(IObservation observation) {
		// TODO Auto-generated method stub
		
	}

}
