/*
 * Holds the shared string constants for prepackaged observation collections: the wrapper element
 * name and attribute names that the collection export job writes, the header comment placed before
 * that element, and identifiers and configuration keys for repository descriptor extensions.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged;

public class PrepackagedObservationsConstants {

	public static final String XML_WRAPPER_ELEMENT_EXTERNALIZED_OBSERVATIONS_COLLECTION = "ExternalizedObservationsCollection";
	/**
	 * Attribute names share the collection. prefix; the timestamp attribute receives the export
	 * time in milliseconds from System.currentTimeMillis.
	 */
	public static final String XML_ATTRIBUTE_COLLECTION_ID = "collection.id";
	public static final String XML_ATTRIBUTE_COLLECTION_FULLNAME = "collection.fullname";
	public static final String XML_ATTRIBUTE_COLLECTION_SHORTNAME = "collection.shortname";
	public static final String XML_ATTRIBUTE_COLLECTION_TIMESTAMP = "collection.timestamp";
	public static final String XML_ATTRIBUTE_COLLECTION_PUBLISHER = "collection.publisher";
	public static final String COMMENT_HEADER_EMOOSE_COLLECTIONS_FILE = "Directives collection file for the eMoose tool http://directives.example";

	public static final String EXTENSION_SERVER = "edu.cmu.emoose.framework.client.eclipse.prepackaged.ServerBasedRepositoryDescriptor";
	public static final String EXTENSION_LOCAL = "edu.cmu.emoose.framework.client.eclipse.prepackaged.LocalFileBasedRepositoryDescriptor";
	public static final String EXTENSION_LOCAL_CONFIGURATION_PREPACKAGED_FILE = "prepackaged";
	public static final String EXTENSION_LOCAL_CONFIGURATION_COLLECTION_FILE = "collectionfile";

}
