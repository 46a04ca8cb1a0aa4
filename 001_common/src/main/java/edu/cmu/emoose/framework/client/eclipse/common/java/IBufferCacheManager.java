package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

/**
 * A cache that manages obtaining buffers (contents) of files.
 */

public interface IBufferCacheManager extends ILoaderBasedCache<String, String>{

	/**
	 * This can potentially be a long operation as it may block the caller
	 * until the associated loader returns the file.
	 * @param fileHandle
	 */
	public String getBufferWithPotentialBlocking(String fileHandle);
	
	/**
	 * Try to return a buffer, checking with policies whether it is ok 
	 * to simply return no buffer, or force a reload.
	 * @param candidateBuffer
	 */
	public String getAvailableBufferOrForceReloadBasedOnPolicy(String candidateBuffer);
	
	/**
	 * Determines whether the given value only indicates a buffer
	 * rather than being an actual loaded buffer.
	 * @param candidate
	 */
	public boolean isBufferReferenceIndicator(String candidate);
	
	
	
	/**
	 * This method will return a buffer only if it is available at the moment
	 * of the request; otherwise it returns null.
	 * 
	 * @param fileHandle
	 * @param alsoIssueDownloadRequest whether to also request loading of the buffer
	 */
	
	public String getBufferIfReadilyAvailable(String fileHandle, boolean alsoIssueDownloadRequest);
	
	

	/**
	 * We are being asked to wait until all pending requests are satisfied.
	 * 
	 * @return true if it finished processing within reasonable time, false if we gave up after some
	 * time
	 */
	public boolean waitUntilNoPendingRequestsBlocking();


	/**
	 * Remove from cache pending requests, feed the incoming file.
	 * 
	 * @param filename
	 * @param fileContents
	 */
	public void handleIncomingReturnedBuffer(String filename, String fileContents);
	
}
