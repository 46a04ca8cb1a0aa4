package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

/**
 * Basic interface for a representation/descnriptor of a repository
 * for prepackaged observations, whether local or remote, offering a number of 
 * methods and common descriptors
 * 
 */
public interface IObservationsRepositoryDescriptor {
	/**
	 * Kind names for local and remote repositories.
	 */
	public static final String DESCRIPTOR_KIND_LOCAL = "Local";
	
	public static final String DESCRIPTOR_KIND_REMOTE = "Remote";
	
	/**
	 * Local descriptors also require a non-null, valid agent.
	 */
	boolean isValid();
	
	String getDescriptorKind();
	
	String getDescriptorId();
	
	String getCollectionId();
	
	String getShortName();
	
	String getFullName();
	
	String getPublisher();
	
	Long getTimestamp();
}
