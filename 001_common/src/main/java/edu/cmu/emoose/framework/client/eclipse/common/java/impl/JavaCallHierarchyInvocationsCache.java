/*
 * Lazily created single instance of the method call-hierarchy cache, wired to a
 * JavaCallHierarchyInvokedConstructionFunctionality loader and an expiry of 300000 ms.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyInvocationCache;

public class JavaCallHierarchyInvocationsCache extends AbstractJavaCallHierarchyCache implements
		IJavaCallHierarchyInvocationCache {

	private static JavaCallHierarchyInvocationsCache instance=null;
	
	public static JavaCallHierarchyInvocationsCache getInstance()
	{
		if (instance==null) {
			instance=new JavaCallHierarchyInvocationsCache();
			
			JavaCallHierarchyInvokedConstructionFunctionality constructionFunctionality=
					new JavaCallHierarchyInvokedConstructionFunctionality(true);
			// The loader is initialised and attached before the cache's own init, so the instance
			// is fully wired when first returned.
			constructionFunctionality.init();
			instance.setValueLoader(constructionFunctionality);
			instance.init();
			
		}
		return instance;
	}
	
	
	@Override
	protected long getExpiryTime() {
		return 300000; // default: 5 min
	}
	
}
