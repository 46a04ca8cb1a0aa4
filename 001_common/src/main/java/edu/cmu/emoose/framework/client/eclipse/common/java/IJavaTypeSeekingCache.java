package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

import org.eclipse.jdt.core.IType;

/**
 * This is a cache of type handles, keyed by string.
 *
 */
public interface IJavaTypeSeekingCache extends ILoaderBasedCache<String, IType>{

	
}
