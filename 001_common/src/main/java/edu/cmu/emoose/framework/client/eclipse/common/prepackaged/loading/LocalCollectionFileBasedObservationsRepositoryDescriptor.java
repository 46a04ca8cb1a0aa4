package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

import java.net.URL;

/**
 * A descripro of a single collection of prepackaged observations, as
 * an external file which utilizes the properties of the file
 * 
 */
public class LocalCollectionFileBasedObservationsRepositoryDescriptor
		extends LocalFileObservationsRepositoryDescriptor {

	////
	// Data
	
	protected URL resourceURL = null;
	
	////
	// Access
	
	
	/**
	 * @return the resourceURL
	 */
	final public URL getResourceURL() {
		// Null until setResourceURL is called; both accessors are final, so subclasses cannot
		// override them.
		return resourceURL;
	}

	/**
	 * @param resourceUrl the resourceURL to set
	 */
	final public void setResourceURL(URL resourceUrl) {
		this.resourceURL = resourceUrl;
	}


	
}
