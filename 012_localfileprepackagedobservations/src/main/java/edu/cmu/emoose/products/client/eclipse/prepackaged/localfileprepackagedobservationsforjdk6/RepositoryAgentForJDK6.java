/*
 * Finds a packaged JDK 6 observations file inside this plug-in's bundle. It joins the data folder
 * and the file name into a path starting with a slash, then resolves that path to a URL through
 * the bundle.
 */
package edu.cmu.emoose.products.client.eclipse.prepackaged.localfileprepackagedobservationsforjdk6;

import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.AbstractLocalFileRepositoryAgent;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.ILocalFileRepositoryAgent;

import java.net.URL;

import org.osgi.framework.Bundle;

public class RepositoryAgentForJDK6 extends AbstractLocalFileRepositoryAgent
implements ILocalFileRepositoryAgent 
{
	String DATA = "data";
	String FILENAME = "jdk6.xml";
	
	@Override
	public String getRelativeFilename() {
		String sep = "/";
		// With the fields as set, this yields "/data/jdk6.xml", rooted at the bundle.
		String relativeName = sep+DATA+sep+FILENAME;
		return relativeName;
	}
	
	@Override
	public URL getFileURLWithinBundle() {
		try {
			Bundle bundle = Activator.getDefault().getBundle();
			// Bundle.getEntry expects "/"-separated paths, which getRelativeFilename supplies
			// on every platform.
			URL url = bundle.getEntry(getRelativeFilename());
				
			return url;
		} catch (Exception e) {
			e.printStackTrace();
		}
			 
		return null;
	}
}
