package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyInvocationCache;
import edu.cmu.emoose.framework.client.eclipse.common.java.impl.JavaCallHierarchyInvocationsCache;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.impl.ContextualDirectivesModelImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.IContextualDirectivesModelJava;

/**
 * Java directives model that adds a call hierarchy invocation cache, which is filled in by
 * initialize.
 */
public class ContextualDirectivesModelJavaImpl extends ContextualDirectivesModelImpl implements IContextualDirectivesModelJava
{
	/**
	 * Stays null until initialize or the setter runs; clearAllData relies on it being set.
	 */
	IJavaCallHierarchyInvocationCache javaCallHierarchyInvocationCache = null;
	

	/**
	 * Cache for computing caller hierarchies related to invocations (static and dynamic)
	 */
	public IJavaCallHierarchyInvocationCache getJavaCallHierarchyInvocationCache()
	{
		return this.javaCallHierarchyInvocationCache;
	}
	/**
	 * Cache where persistent data for locating method invocations that have been computed are stored
	 */
	public void setJavaCallHierarchyInvocationCache(IJavaCallHierarchyInvocationCache javaCallHierarchyInvocationCache)
	{
		this.javaCallHierarchyInvocationCache = javaCallHierarchyInvocationCache;
	}
	
	public void initialize()
	{
		// Parent initialization runs first, and only then is the cache assigned.
		super.initialize();
		
		//initialize using the java impl
		this.javaCallHierarchyInvocationCache = JavaCallHierarchyInvocationsCache.getInstance();
	}
	
	/**
	 * Clears all related data
	 */
	public void clearAllData()
	{
		// Throws NullPointerException if called before initialize or after the cache was set to
		// null; through getInstance this clears shared cache data.
		this.javaCallHierarchyInvocationCache.clear();
	}
}
