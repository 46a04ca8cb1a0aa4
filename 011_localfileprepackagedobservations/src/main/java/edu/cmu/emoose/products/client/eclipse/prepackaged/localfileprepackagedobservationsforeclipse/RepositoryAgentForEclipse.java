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
	 * Builds the path from the platform separator, so on a system whose separator is "/" this
	 * returns "/data/eclipse.xml".
	 */
	public String getRelativeFilename() {
		String sep = System.getProperty("file.separator"); // is this correct
															// for Windows as
															// well?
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
