package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyInvocationCache;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculatorInputConfiguration;

public interface ILocalDoiGraphCalculatorInputConfigurationJava extends ILocalDoiGraphCalculatorInputConfiguration
{
	/**
	 * Cache for computing caller hierarchies related to invocations (static and dynamic)
	 */
	public IJavaCallHierarchyInvocationCache getJavaCallHierarchyInvocationCache();

	/**
	 * Cache where persistent data for locating method invocations that have been computed are stored
	 */
	public void setJavaCallHierarchyInvocationCache(IJavaCallHierarchyInvocationCache javaCallHierarchyInvocationCache);

}
