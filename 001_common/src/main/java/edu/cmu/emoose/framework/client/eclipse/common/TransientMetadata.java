package edu.cmu.emoose.framework.client.eclipse.common;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Used to store metadata that is meant to be alive only as long as
 * Eclipse is running.
 */
public class TransientMetadata {

	/**
	 * Holds lookups that live only for the running Eclipse session and are never persisted.
	 */
	public Map<String,IWorkbenchPart> mapWindowObjectiIdentifiersToWorkbenchParts = new HashMap<String,IWorkbenchPart> ();
	public Map<String, ITypeRoot> mapResourceIdToTypeRoots = new HashMap<String, ITypeRoot> ();
	public Map<String, IJavaElement> mapEntityIdToJavaElement = new HashMap<String, IJavaElement> ();
	
	public final static String RESOURCE_NAME = "";

	static private TransientMetadata singleton = null;
	
	/**
	 * Lazy creation without synchronization; two threads calling this together can each build an
	 * instance.
	 */
	public static TransientMetadata getInstance(){
		if(singleton == null){
			singleton = new TransientMetadata();
		}
		return singleton;
	}
	
	
}
