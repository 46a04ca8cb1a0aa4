/*
 * Resolves strings that may be buffer references: a string starting with the "!!!BUFFER_ID_"
 * prefix names a buffer by id, and any other string is returned unchanged as its own content.
 * Buffer contents are cached by id in the expiring loader cache and arrive through
 * handleIncomingReturnedBuffer, which also clears that id's pending request. Load requests go
 * through requestBufferLoad, which here only logs an exception, so the forcing paths return null.
 * waitUntilNoPendingRequestsBlocking polls the pending-request map, dropping entries older than
 * the request lifetime. init must run first because it creates that map.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IBufferCacheManager;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.collections.impl.ExpiringLoaderBasedCacheImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BufferCacheManager extends ExpiringLoaderBasedCacheImpl<String, String> implements IBufferCacheManager  {

	/**
	 * When true, a missing buffer is never requested from getBufferIfReadilyAvailable.
	 */
	public final boolean AVOID_REQUESTING_BUFFERS=false;
	
	private static final int SLEEP_TIME_MS=200;
	/**
	 * With a 200 ms sleep, the wait loop sleeps at most nine times, about 1.8 seconds, before
	 * giving up.
	 */
	private static final int NUMBER_ATTEMPT_CYCLES=10;
	/**
	 * Milliseconds after which a pending request is dropped and no longer waited for.
	 */
	private static final int MAX_REQUEST_TTL=20000;
	private static final boolean AVOID_BLOCKING_AND_RETURN_NULL=true;
	
	/**
	 * Policy flags read only by getAvailableBufferOrForceReloadBasedOnPolicy.
	 */
	private boolean forceLoadBufferIfNotAvailable=true;
	private boolean forceLoadBufferEvenIfAvailable=false;
	
	protected Map<String,Long> mapPendingRequestsToRequestTime;
	
	@Override
	public void init() {
		super.init();
		mapPendingRequestsToRequestTime=new HashMap<String, Long>();
	}

	@Override
	public boolean isBufferReferenceIndicator(String candidateBuffer)
	{
		if (candidateBuffer==null) return false;
		if (candidateBuffer.startsWith("!!!BUFFER_ID_")) return true;
		else return false;
	}
	
	/**
	 * Caller must pass a string carrying the prefix; for example "!!!BUFFER_ID_42" gives "42".
	 */
	public static String getBufferIdFromBufferReferenceString(String candidateBuffer)
	{
		return candidateBuffer.substring("!!!BUFFER_ID_".length());
	}
	
	
	@Override
	public String getBufferIfReadilyAvailable(String candidateBuffer, boolean issueNonblockingRequestIfNotAvailable) {
		if (candidateBuffer==null) return null;
		// Plain content and any string without the prefix pass through unchanged.
		if (!isBufferReferenceIndicator(candidateBuffer)) return candidateBuffer;		
		String bufferId=getBufferIdFromBufferReferenceString(candidateBuffer);
		String retrievedBuffer=getValueIfAvailableNonblocking(bufferId);
		if (retrievedBuffer!=null) return retrievedBuffer;
		else
			{
			if (!AVOID_REQUESTING_BUFFERS)
				{
				if (issueNonblockingRequestIfNotAvailable) requestBufferLoad(bufferId);
				}
			return null;				
			}
	}

	@Override
	public String getAvailableBufferOrForceReloadBasedOnPolicy(
			String candidateBuffer) {
		// The nonblocking request is asked for only when forcing is off, so the forcing path does
		// not issue a second request.
		if (forceLoadBufferEvenIfAvailable) return forceBufferLoadBlocking(candidateBuffer);		
		// else
		String availableBuffer=getBufferIfReadilyAvailable(candidateBuffer, !forceLoadBufferIfNotAvailable);
		if (availableBuffer!=null) return availableBuffer;
		// else
		if (this.forceLoadBufferIfNotAvailable) return forceBufferLoadBlocking(candidateBuffer);
		// else
		return null;		
	}

	@Override
	public String getBufferWithPotentialBlocking(String buffer) {
		String result = getBufferIfReadilyAvailable(buffer, false);
		if (result!=null) return result;
		// A non-null input that is not a reference has already returned above, so here it carries
		// the prefix and stripping it yields the id.
		String bufferId=getBufferIdFromBufferReferenceString(buffer);
		return forceBufferLoadBlocking(bufferId);
	}

	@Override
	public void handleIncomingReturnedBuffer(String bufferId, String bufferContents) {
		if (bufferId==null) throw new RuntimeException("Bad buffer id");
		if (bufferContents==null) throw new RuntimeException("Null buffer contents");

		// Cleared before storing so that a caller waiting on pending requests stops waiting for
		// this id.
		mapPendingRequestsToRequestTime.remove(bufferId);
		updateMapping(bufferId, bufferContents);
	}

	public void requestBufferLoad(String bufferId) {
		try {
			// Always throws into its own catch, so it issues nothing and never throws to its
			// caller.
			throw new RuntimeException("No server support");
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	public String forceBufferLoadBlocking(String bufferId) {
		try {
			requestBufferLoad(bufferId);
			return null; // we have to return null because the value will come asynchronously
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

	@Override
	public boolean waitUntilNoPendingRequestsBlocking() {
				
		try {
			// Taken once, so every cycle measures request ages against the start of the wait, not
			// the current time.
			long time=System.currentTimeMillis();
			boolean stillWaiting=true;
			int attempts=NUMBER_ATTEMPT_CYCLES;
			int sleeptime=SLEEP_TIME_MS;
			
			while (stillWaiting)
			{
				stillWaiting=false;
				Iterator<Map.Entry<String,Long>> requestIterator=mapPendingRequestsToRequestTime.entrySet().iterator();
				while (requestIterator.hasNext())
				{
					Map.Entry<String, Long> entry = requestIterator.next();
					long delta=time-entry.getValue();
					if (delta>MAX_REQUEST_TTL)
						{
						// this request is too old. Remove it and don't wait for it anymore
						requestIterator.remove();
						}
					else
						{
						stillWaiting=true;// this request is still relevant and in pending state
						}
				}
				
				if (!stillWaiting) return true;
				
				// The counter is decremented before the test, so ten cycles give nine sleeps and
				// the tenth check returns false.
				if (--attempts > 0)
				{
					EMooseConsoleLog.warning("Still waiting for buffers: "+mapPendingRequestsToRequestTime.keySet());
					Thread.sleep(sleeptime);
				}
				else
				{
					EMooseConsoleLog.warning("Buffers were not returned on time");
					return false;
				}
			}
			return false;
			
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}	
		return false;
	}

}
