package edu.cmu.emoose.products.client.eclipse.prepackaged.localfileprepackagedobservationsforeclipse;

import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.AbstractLocalFileRepositoryAgent;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ILocalFileRepositoryAgent;

import java.net.URL;

import org.osgi.framework.Bundle;

public class RepositoryAgentForEclipse extends AbstractLocalFileRepositoryAgent
		implements ILocalFileRepositoryAgent {

	String DATA = "data";
	String FILENAME = "eclipse.xml";
	
	public RepositoryAgentForEclipse() {

	}

	/**
	 * Builds the path with the bundle entry separator "/", so on every system this
	 * returns "/data/eclipse.xml".
	 */
	public String getRelativeFilename() {
		String sep = "/"; // bundle entry paths always use forward slashes
		String relativeName = sep + DATA + sep + FILENAME;
		return relativeName;
	}

	/**
	 * Returns null either when the bundle has no such entry or when any exception is thrown, such
	 * as when no default Activator is set.
	 */
	public URL getFileURLWithinBundle() {
		try {
			Activator activator = Activator.getDefault();
			Bundle bundle = activator.getBundle();
			URL entry = bundle.getEntry(this.getRelativeFilename());
			return entry;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	

}
