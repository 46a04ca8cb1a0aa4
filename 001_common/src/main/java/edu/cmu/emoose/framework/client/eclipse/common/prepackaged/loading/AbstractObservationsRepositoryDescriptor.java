package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;

/**
 * Common data of a repository descriptor, local or server based. Subclasses name their kind,
 * which becomes part of the preference key under which the descriptor's selection is stored.
 * 
 */
public abstract class AbstractObservationsRepositoryDescriptor implements
		IObservationsRepositoryDescriptor {

	////
	// Data
	
	protected String descriptorId = null;
	
	protected String collectionId = null;
	
	protected String shortName = null;
	
	protected String fullName = null;
	
	protected String publisher = null;
	
	protected Long timestamp = null;
	
	
	/////
	// Implementation
	
	/**
	 * A descriptor is valid once it has a descriptor id, a collection id and a full name.
	 */
	@Override
	public boolean isValid() {
		// An empty string counts as missing, the same as null; short name, publisher and timestamp
		// are optional.
		if (EMooseStringUtilities.isEmptyOrNull(descriptorId)) { return false; }
		if (EMooseStringUtilities.isEmptyOrNull(collectionId)) { return false; }
		if (EMooseStringUtilities.isEmptyOrNull(fullName)) { return false; }
		
		return true;
	}
	
	@Override
	public abstract String getDescriptorKind();

	@Override
	public String toString() {
		// A null field prints as the word null, so an invalid descriptor can still be shown.
		return getDescriptorKind() + ":" + descriptorId + " (" + collectionId + ", " + fullName + ")";
	}
	
	
	////
	// Access
	
	@Override
	public String getDescriptorId() { return descriptorId; }

	public void setDescriptorId(String descriptorId) { this.descriptorId = descriptorId; }

	@Override
	public String getCollectionId() { return collectionId; }

	public void setCollectionId(String collectionId) { this.collectionId = collectionId; }

	@Override
	public String getShortName() { return shortName; }

	public void setShortName(String shortName) { this.shortName = shortName; }

	@Override
	public String getFullName() { return fullName; }

	public void setFullName(String fullName) { this.fullName = fullName; }

	@Override
	public String getPublisher() { return publisher; }

	public void setPublisher(String publisher) { this.publisher = publisher; }

	@Override
	public Long getTimestamp() { return timestamp; }

	public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

}
