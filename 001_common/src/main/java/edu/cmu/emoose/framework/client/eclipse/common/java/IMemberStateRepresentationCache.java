/*
 * Loader-based cache from Java members to their timestamped state representations, adding explicit
 * replacement of an entry through updateMapping and removal of an entry by member.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

import org.eclipse.jdt.core.IMember;

public interface IMemberStateRepresentationCache extends ILoaderBasedCache<IMember, IMemberStateRepresentation>{
	@Override
	public void init();
	public void updateMapping(IMember member, IMemberStateRepresentation update);
	/**
	 * Removes the entry for the given member.
	 * @param member
	 */
	public void remove(IMember member);
}
