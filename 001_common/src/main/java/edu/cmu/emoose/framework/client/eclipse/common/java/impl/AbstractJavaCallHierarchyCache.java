/*
 * Caches, for each Java method, a vector of invocation records on top of an expiring loader cache,
 * and keeps a second cache holding a state snapshot of each method. Every time an entry is stored,
 * a fresh snapshot of the method is built and saved only if none is saved or it differs. When the
 * base cache asks whether an entry has expired, the base rule is checked first, then the method's
 * current snapshot is compared with the saved one. init must run before use: it builds the
 * snapshot cache and takes the expiry length from the subclass.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyCache;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMemberStateRepresentation;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMemberStateRepresentationCache;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.collections.impl.ExpiringLoaderBasedCacheImpl;

import java.util.Vector;

import org.eclipse.jdt.core.IMethod;

public abstract class AbstractJavaCallHierarchyCache extends
		ExpiringLoaderBasedCacheImpl<IMethod, Vector<IMethodInvocationRecord>>
		implements IJavaCallHierarchyCache {

	/**
	 * Stays null until init runs; before then, any use of it fails inside the try blocks and is
	 * handled there.
	 */
	private IMemberStateRepresentationCache stateRepresentationCache=null;

	public void init() {
		super.init();
		setExpiryTimeMs(getExpiryTime());
		stateRepresentationCache=MemberStateRepresentationCache.create();
	}
	
	protected abstract long getExpiryTime();

	@Override
	protected void updateMapping(IMethod key, Vector<IMethodInvocationRecord> value) {
		try {
			super.updateMapping(key, value);

			IMemberStateRepresentation savedRepresentation=(IMemberStateRepresentation) stateRepresentationCache.getValueIfAvailableNonblocking(key);
			IMemberStateRepresentation newRepresentation=MemberStateRepresentation.create(key);
			// An equal snapshot is left in place, so the saved timestamp keeps the time of the
			// first matching snapshot rather than being refreshed on every store.
			if (savedRepresentation==null || !savedRepresentation.equals(newRepresentation))
				{
				stateRepresentationCache.updateMapping(key, newRepresentation);
				}
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		} 
	}

	@Override
	protected boolean isKeyExpired(IMethod method) {
		try {

			// The base rule wins: an entry the base cache considers expired is reported expired
			// without looking at the snapshot.
			boolean expired=super.isKeyExpired(method);
			if (expired) return true;
			
			Long lastTimestampForKey=mapKeyToTimestamp.get(method);
			
			boolean methodExpired= this.isMethodExpired(method, lastTimestampForKey);
			if (methodExpired) EMooseConsoleLog.log("Method "+ method.getElementName() + " has expired.");
			return methodExpired;
		} catch (Exception e) {
		}
		// Any failure while checking counts as expired, so the entry will be reloaded.
		return true;
	}

	/**
	 * Reports expired when no snapshot is saved, when the current snapshot differs, or when the
	 * saved snapshot has no timestamp or is newer than the key's stored time; for example,
	 * snapshot time 1000 and key time 1200 gives not expired, while snapshot time 1500 gives
	 * expired.
	 */
	private boolean isMethodExpired(IMethod method, Long lastTimestampForKey) {
		try {
			
			IMemberStateRepresentation savedRepresentation=(IMemberStateRepresentation) stateRepresentationCache.getValueIfAvailableNonblocking(method);
			
			if (savedRepresentation==null)return true;
			
			IMemberStateRepresentation currentRepresentation=MemberStateRepresentation.create(method);
			if (!currentRepresentation.equals(savedRepresentation))
				{
				return true; // the state has changed, so it's expired
				}
			
			Long memberTimestamp=savedRepresentation.getTimeStamp();				
			if (memberTimestamp==null) return true;
			
			// the state hasn't changed. Use the last timestamp for the key, so as to avoid a purge. The outer method will purge
			// if this method returns false and it's time for the underlying cache to purge
			if (memberTimestamp<=lastTimestampForKey) return false;
			else return true;
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			// Unlike isKeyExpired, a failure here reports not expired.
			return false;
		}
	
	}
	
}
