package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaTypeSeekingCache;
import edu.cmu.emoose.framework.common.utils.collections.impl.LoaderBasedCacheImpl;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import org.eclipse.jdt.core.IType;

/**
 * Process-wide cache of types by fully qualified name; a missing type is sought in the workspace
 * on a blocking read. Types that cannot be found are not stored, so they are sought again.
 */
public class JavaTypeSeekingCache extends LoaderBasedCacheImpl<String, IType>
		implements IJavaTypeSeekingCache {

	private static JavaTypeSeekingCache instance=null;
	
	public static JavaTypeSeekingCache getInstance()
	{
		if (instance==null) {
			instance=new JavaTypeSeekingCache();
			instance.setValueLoader(new ICachedValueLoader<String, IType>() {
				public void init() {
				}
				public IType forceLoadValue(String typeFqn) {
					// A type that cannot be found yields null, and the next read seeks it again.
					return JavaEntitySeeker.seekTypeFromFullyQualifiedName(typeFqn);
				}
			});
			// The loader is set before init, in the same order as the other caches.
			instance.init();
		}
		return instance;
	}

}
