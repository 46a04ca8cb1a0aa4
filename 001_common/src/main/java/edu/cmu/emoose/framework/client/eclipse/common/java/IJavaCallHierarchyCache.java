package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

import java.util.Vector;

import org.eclipse.jdt.core.IMethod;

/**
 * A cache of method invocation hierarchies, keyed by method.
 */
public interface IJavaCallHierarchyCache extends ILoaderBasedCache<IMethod, Vector<IMethodInvocationRecord>>{

	
}
