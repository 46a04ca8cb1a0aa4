package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl;

/**
 * The header of a collection file: the attributes of its ExternalizedObservationsCollection
 * element, filled in by the Digester of ObservationsCollectionXmlReader. Must stay a public bean
 * with a public no-argument constructor so that Digester can create and populate it.
 */
public class ObservationsCollectionRecord {

	private String collectionId = null;
	
	private String fullName = null;
	
	private String shortName = null;
	
	private String publisher = null;
	
	/**
	 * Boxed so that a header without a timestamp keeps null instead of zero.
	 */
	private Long timestamp = null;
	
	/**
	 * Digester needs this public no-argument constructor to create the record.
	 */
	public ObservationsCollectionRecord() {
	}

	public String getCollectionId() { return collectionId; }

	public void setCollectionId(String collectionId) { this.collectionId = collectionId; }

	public String getFullName() { return fullName; }

	public void setFullName(String fullName) { this.fullName = fullName; }

	public String getShortName() { return shortName; }

	public void setShortName(String shortName) { this.shortName = shortName; }

	public String getPublisher() { return publisher; }

	public void setPublisher(String publisher) { this.publisher = publisher; }

	public Long getTimestamp() { return timestamp; }

	public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

}
