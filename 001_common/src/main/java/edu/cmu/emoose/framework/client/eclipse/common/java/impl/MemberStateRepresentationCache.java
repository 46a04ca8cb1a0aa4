package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMemberStateRepresentation;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMemberStateRepresentationCache;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.collections.impl.LoaderBasedCacheImpl;

import org.eclipse.jdt.core.IMember;

/**
 * Remembers the last captured state of each member; a missing state is captured on a blocking
 * read.
 */
public class MemberStateRepresentationCache extends
		LoaderBasedCacheImpl<IMember, IMemberStateRepresentation>
		implements IMemberStateRepresentationCache {

	/**
	 * Creates an initialised cache whose loader captures the member's current state.
	 */
	public static MemberStateRepresentationCache create()
	{
		MemberStateRepresentationCache cache=new MemberStateRepresentationCache();
		cache.setValueLoader(new ICachedValueLoader<IMember, IMemberStateRepresentation>() {
			public void init() {
			}
			public IMemberStateRepresentation forceLoadValue(IMember member) {
				try {
					// A member whose source range cannot be read is logged and yields null instead
					// of an exception.
					return MemberStateRepresentation.create(member);
				} catch (Exception e) {
					EMooseConsoleLog.printStackTrace(e);
					return null;
				}
			}
		});
		// The loader must be set before init, as in the other caches.
		cache.init();
		return cache;
	}

	@Override
	public void updateMapping(IMember member, IMemberStateRepresentation update) {
		super.updateMapping(member, update);
	}

}
