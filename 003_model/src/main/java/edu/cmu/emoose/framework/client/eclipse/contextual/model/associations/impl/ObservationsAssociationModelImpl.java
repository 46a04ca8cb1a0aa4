/*
 * Indexes observations by the Java member they concern, so that a code reference can be mapped to
 * the set of observations on it. Adding an observation first resolves its resource id to a
 * type-root reference. It then resolves the entity id to a member reference, falling back to a
 * name lookup inside that type root. The first observation on a member creates an entity
 * association and records the member under its resource id. Removal and update find the
 * association through the entity id alone, and removal drops an association once it is empty. The
 * document model factory must be set and initialize called before any method other than
 * clearAllData is used.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.impl;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAbstractAssociationOfObservations;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAssociationOfObservationsToEntity;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IAssociationOfObservationsToResource;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.IMutableObservationsAssociationModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.associations.ObservationsAssociationModelFactory;
import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;
import edu.cmu.emoose.framework.common.docmodel.java.IJavaDocumentModelFactory;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.utils.collections.IMultimap;
import edu.cmu.emoose.framework.common.utils.collections.impl.MultimapImpl;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ITypeRoot;

@SuppressWarnings("restriction")
public class ObservationsAssociationModelImpl 
	implements IMutableObservationsAssociationModel
{

	/**
	 * Resolves observation ids to resource and member references. It is null until
	 * setDocumentModelFactory runs, which the factory does before initialize.
	 */
	protected IJavaDocumentModelFactory documentModelFactory = null;
	/**
	 * Resource associations keyed by the resource reference's handle identifier;
	 * getAssociationOfObservations reads this for resource refs, and clearAllData empties it.
	 */
	protected Map<String, IAssociationOfObservationsToResource> mapResourceRefIdToResourceAssociation;
	/**
	 * Entity associations keyed by the member reference's handle identifier. An entry exists from
	 * the first added observation on a member until a removal leaves that association empty.
	 */
	protected Map<String, IAssociationOfObservationsToEntity> mapEntityRefIdToEntityAssociation;
	/**
	 * For each resource handle identifier, the member references for which an entity association
	 * was created inside that resource.
	 */
	protected IMultimap<String, AbstractEntityRef> multimapResourceRefIdToContainedEntities;
	
	
	/**
	 * Creates the three empty maps, which every lookup and change dereferences. Calling it again
	 * discards all associations.
	 */
	public void initialize()
	{
		mapResourceRefIdToResourceAssociation = new HashMap<>();
		mapEntityRefIdToEntityAssociation = new HashMap<>();
		multimapResourceRefIdToContainedEntities = 
				new MultimapImpl<String, AbstractEntityRef>();
	}
	
	@Override
	public IAbstractAssociationOfObservations getAssociationOfObservations(
			AbstractRef ref)
	{
		String id = ref.getHandleIdentifier();
		// Entity and resource associations live in separate maps, so the lookup branches on the
		// ref's type, using its handle identifier as the key in both cases. A missing entry yields
		// null, and a ref of any other type raises a RuntimeException. A null ref fails on the
		// line above, before any type check.
		if( ref instanceof AbstractEntityRef )
		{
			IAssociationOfObservationsToEntity association = 
					mapEntityRefIdToEntityAssociation.get(id);
			mapEntityRefIdToEntityAssociation.keySet();
			// XXX This should re-attempt to resolve
			// entity from throwaway if association is null
			return association;
		}
		else if( ref instanceof AbstractResourceRef )
		{
			return mapResourceRefIdToResourceAssociation
					.get(ref.getHandleIdentifier());
		}
		else
			throw new RuntimeException
				("Unexpected reference type " + ref);
	}

	public IJavaDocumentModelFactory getDocumentModelFactory() {
		return documentModelFactory;
	}

	public void setDocumentModelFactory(
			IJavaDocumentModelFactory documentModelFactory) 
	{
		this.documentModelFactory = documentModelFactory;
	}

	/**
	 * Returns false when either reference cannot be resolved, or when the association already
	 * holds this observation. Example: two different observations on the same method give one
	 * association holding both, with the method recorded once under its file's resource id; adding
	 * the first observation again returns false. Add, remove and update are synchronized on the
	 * model, so they do not interleave.
	 */
	@Override
	public synchronized boolean attemptAddObservationsToModel(
			IObservation newObservation) 
	{
		EMooseConsoleLog.silent("Attempting association model addition of observation " + newObservation);
		JavaTypeRootResourceRef resourceRef = 
			attemptObtainJavaTypeRootResourceRefFromObservation(newObservation);
		
		// Without a resource reference, neither the name fallback nor the containing resource of a
		// new association can be filled, so the observation is not indexed.
		if( resourceRef == null )
			return false;
		
		JavaElementMemberRef memberRef = 
			attemptObtainJavaElementMemberRefFromObservation
				(newObservation, resourceRef);
		
		if( memberRef == null )
			return false;
		
		String entityRefId = memberRef.getHandleIdentifier();
		IAssociationOfObservationsToEntity associationToEntity = 
				mapEntityRefIdToEntityAssociation.get(entityRefId);
		// This is the first observation on this member. Create the association with the member and
		// its resource, and add the member to the resource's entry in the multimap.
		if( associationToEntity == null )
		{
			associationToEntity = ObservationsAssociationModelFactory
					.createAssociationOfObservationsToEntityObject
					(memberRef, resourceRef);
			mapEntityRefIdToEntityAssociation.put(entityRefId, 
					associationToEntity);
			String resourceRefId = resourceRef.getHandleIdentifier();
			multimapResourceRefIdToContainedEntities.add(resourceRefId, memberRef);
		}
		// The association rejects an observation it already holds, and that rejection is passed
		// back as false.
		boolean additionResult = 
				associationToEntity.addObservationToAssociation(newObservation);
		return additionResult;
	}

	/**
	 * Tries the observation's entity id first. If that fails, it looks the member up inside the
	 * resource's type root by the member name stored in the observation event's parameters. It
	 * returns null when that name is absent or no member matches.
	 */
	private JavaElementMemberRef attemptObtainJavaElementMemberRefFromObservation(
			IObservation observation, JavaTypeRootResourceRef resourceRef) 
	{
		String entityId = observation.getEntityId();
		JavaElementMemberRef ref = 
				documentModelFactory.attemptObtainJavaElementMemberRef(entityId);
		if( ref != null )
			return ref;
		// Well, sometimes we won't be certain the entity id is valid
		String parameters = (String) observation.getAssociatedObservationEvent()
				.getParameters("resource.enclosing.java.typename");
		String memberName = (String) observation.getAssociatedObservationEvent()
				.getParameters("entity.enclosing.java.membername");
		if( memberName == null || resourceRef == null )
			return null;
		ITypeRoot typeRoot = resourceRef.getTypeRoot();
		// The seeker's result is cast to IMember, so it must be a Java member or null.
		IMember member = (IMember)
				JavaEntitySeeker.seekJavaMemberFromNameAndType(memberName, typeRoot);
		if( member == null )
			return null;
		return documentModelFactory
				.createJavaElementMemberReferenceFromJavaElement(member);
	}

	/**
	 * Only the direct id lookup is attempted. A resource id the factory cannot resolve yields
	 * null, and the caller then returns false.
	 */
	private JavaTypeRootResourceRef 
		attemptObtainJavaTypeRootResourceRefFromObservation(
			IObservation observation) 
	{
		String resourceId = observation.getResourceId();
		JavaTypeRootResourceRef resourceRef = 
				documentModelFactory.attemptObtainJavaTypeRootResourceRefFromId(resourceId);
		if( resourceRef != null )
			return resourceRef;
		// Well, sometimes we won't be certain the resource id is valid
		return null;
	}

	/**
	 * Looks up the member by the observation's entity id only, without the name fallback. Returns
	 * false if either the member reference or its association is missing.
	 */
	@Override
	public synchronized boolean attemptRemoveObservationsToModel(
			IObservation observationToRemove) 
	{
		EMooseConsoleLog.silent("Attempting association model removal of observation " + observationToRemove);
		// TODO Handle other types of association other than just Java entities
		String entityId = observationToRemove.getEntityId();
		JavaElementMemberRef memberRef = 
			documentModelFactory.attemptObtainJavaElementMemberRef(entityId);
		if( memberRef == null )
			return false;
		IAssociationOfObservationsToEntity associationToEntity = 
				mapEntityRefIdToEntityAssociation
					.get(memberRef.getHandleIdentifier());
		if( associationToEntity == null )
			return false;
		// This is false when the association does not hold the observation; the emptiness check
		// below runs in either case.
		boolean changeResult = 
				associationToEntity.removeObservationFromAssociation
					(observationToRemove);
		// Drop associations that no longer hold any observations
		if( !associationToEntity.hasEligibleData() )
		{
			// Only the entity map entry is removed; the member stays in the resource multimap. A
			// later addition on this member creates a new association and adds to the multimap
			// again.
			mapEntityRefIdToEntityAssociation.remove(memberRef.getHandleIdentifier());
		}
		return changeResult;
	}

	/**
	 * Uses the same lookup as removal; the association then replaces its copy of the observation.
	 * False means there is no member reference, no association, or the observation is not in it.
	 */
	@Override
	public synchronized boolean attemptUpdateObservationsInModel(
			IObservation observation) 
	{
		EMooseConsoleLog.silent("Attempting association model update of observation " + observation);
		// TODO Handle other types of association other than just Java entities
		String entityId = observation.getEntityId();
		JavaElementMemberRef memberRef = 
			documentModelFactory.attemptObtainJavaElementMemberRef(entityId);
		if( memberRef == null )
		{
			return false;
		}
		IAssociationOfObservationsToEntity associationToEntity = 
				mapEntityRefIdToEntityAssociation
					.get(memberRef.getHandleIdentifier());
		if( associationToEntity == null )
		{
			return false;
		}
		boolean changeResult = 
				associationToEntity.updateObservationInAssociation(observation);
		return changeResult;
	}

	/**
	 * Batch brackets do nothing here; each add, remove or update takes effect at once.
	 */
	public void handleBatchUpdateEnd() { }

	public void handleBatchUpdateStart() { }

	@Override
	public void clearAllData() {
		// The null checks let this run before initialize, when the maps do not exist yet. After
		// initialize, the maps are emptied but kept, so the model stays usable.
		if(mapEntityRefIdToEntityAssociation != null) {
			mapEntityRefIdToEntityAssociation.clear();
		}
		if(mapResourceRefIdToResourceAssociation != null) {
			mapResourceRefIdToResourceAssociation.clear();
		}
		if(multimapResourceRefIdToContainedEntities != null) {
			multimapResourceRefIdToContainedEntities.clear();
		}
	}
	
}
