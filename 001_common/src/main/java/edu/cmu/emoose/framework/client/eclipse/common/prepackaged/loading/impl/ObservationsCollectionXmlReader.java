/*
 * Reads the header attributes of an externalized observations collection XML document into an
 * ObservationsCollectionRecord using Commons Digester. obtainCollectionRecordFromReader builds a
 * fresh Digester on each call and returns null on any parse or cast failure, which the file import
 * job reports as a bad format.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import java.io.Reader;

import org.apache.commons.digester.Digester;

class ObservationsCollectionXmlReader {

public static ObservationsCollectionRecord 
obtainCollectionRecordFromReader(Reader reader ) {
	
	try {
		Digester digester = buildDigesterForCollectionRecord();
		Object o = digester.parse(reader);
		ObservationsCollectionRecord collectionRecord = 
			(ObservationsCollectionRecord) o;
		
		return collectionRecord;
	} catch (Exception e) {
		EMooseConsoleLog.printStackTrace(e);
		return null;
	}
}

private static Digester buildDigesterForCollectionRecord() throws Exception {
	String envelopePath;	
	
	
	Digester digester = new Digester();
	// The Digester uses the record class's own class loader so it can instantiate the record when
	// running inside a bundle.
	ClassLoader classLoader = ObservationsCollectionRecord.class.getClassLoader();
	digester.setClassLoader(classLoader);
	digester.setValidating(false);
	// Do not resolve external entities or DTDs from the parsed file
	digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
	digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	
	envelopePath = "ExternalizedObservationsCollection";
	
	// The record is created when the root element opens, and as the root object it is what parse
	// returns.
	digester.addObjectCreate(envelopePath, ObservationsCollectionRecord.class);
	
	// Each mapping copies one dotted attribute into a bean property; for example,
	// collection.fullname="Demo" sets fullName to "Demo".
	digester.addSetProperties( envelopePath, "collection.fullname", "fullName" );
	
	digester.addSetProperties( envelopePath, "collection.shortname", "shortName" );
	
	digester.addSetProperties( envelopePath, "collection.timestamp", "timestamp" );

	digester.addSetProperties( envelopePath, "collection.publisher", "publisher" );
	
	digester.addSetProperties( envelopePath, "collection.id", "collectionId" );
	
	return digester;
}




}
