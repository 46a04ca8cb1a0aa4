package edu.cmu.emoose.framework.common.utils.strings;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Maps each distinct string value to the first instance seen, so equal strings share one
 * reference; all map access is under lock.
 */
public class StringInstancesUnifier 
{
	private Map<String, SharedStringInstance> mapStringsToCommonInstances;
	
	int foundSame = 0;
	int foundDifferent = 0;
	int totalAdded = 0;
	
	
	

	ReentrantLock lock = null;

	int uniqueId = 0;

	/**
	 * Constructor
	 */
	public StringInstancesUnifier(int uniqueId)
	{
		mapStringsToCommonInstances = new TreeMap<String, SharedStringInstance>();
		this.uniqueId = uniqueId;

		// A lock for data access operations
		lock = new ReentrantLock();
	}


	/**
	 * If a string instance was previously stored, the reference given to that instance
	 * will be returned (notice that the pool doesn't allocate a copy of the string, but stores
	 * on the actual instance of the string just passed as "source").
	 * If no such instance was stored, this is the first encounter with this string,
	 * and the source string is returned.
	 * @param source Source string
	 * @return Representation string of the source
	 */
	public String getUniqueInstance(String source)
	{
		try
		{
			// The lock is taken inside try, so unlock in finally also runs if lock() itself
			// throws.
			lock.lock();
			
			SharedStringInstance revisionRecord = mapStringsToCommonInstances.get(source);
			
			// No record for this path -> use this file as the record to return next time.
			if (revisionRecord==null)
			{
				SharedStringInstance instance = new SharedStringInstance();
				instance.text = source;
				
				long time = System.currentTimeMillis();
				instance.lastAccessTimestamp = time;
				instance.creationTimestamp = time;
				
				mapStringsToCommonInstances.put(source, instance);
				
				
				totalAdded++;
				
				// The first instance of a value becomes the one returned for every later equal
				// string.
				return source;
			}
			
			
			
			// Same path. return the file described by our info:
			if (revisionRecord.text.equals(source))
			{
				foundSame++;				
				revisionRecord.lastAccessTimestamp = System.currentTimeMillis();
				
				return revisionRecord.text;
			}
			
			// Yes but the path is not the same as the one stored - so still use the file for this path:
			foundDifferent++;
			revisionRecord.lastAccessTimestamp = System.currentTimeMillis();
			
			return revisionRecord.text;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			lock.unlock();			
		}
	}

	
	/**
	 * Cleans up string instances that have lived longer than a given time
	 * @param maximalLifetime The maximal lifetime in milliseconds. Instances older than this will be removed.
	 * @param lookAtCreationRatherThanAccess If true, the age is measured from creation, otherwise from last access.
	 */
	public void cleanupOldItems(long maximalLifetime, boolean lookAtCreationRatherThanAccess)
	{
		// Removal happens after iterating, because removing from the TreeMap during the loop would
		// break its iterator.
		long time = System.currentTimeMillis();
		
		Vector<String> keysToRemove = new Vector<String>();
		
		lock.lock();

		try
		{
			int neverRetrieved = 0;
			
			// Go over pairs of path name and revision records:
			java.util.Set<java.util.Map.Entry<String,SharedStringInstance>> entries =  mapStringsToCommonInstances.entrySet();
			
			for(Map.Entry<String,SharedStringInstance> entry : entries)
			{
				SharedStringInstance instance = entry.getValue();
				
				// An entry never retrieved has equal creation and access times, since both are set
				// from one timestamp on insert.
				if (instance.creationTimestamp==instance.lastAccessTimestamp)
				{
					neverRetrieved++;
				}
				
				// Check the time when it was last accessed
				long delta = 0;
			
				if (lookAtCreationRatherThanAccess)
					delta = time-instance.creationTimestamp;
				else delta = time-instance.lastAccessTimestamp;
					
				// A maximalLifetime of zero or less removes every entry.
				if (delta>=maximalLifetime)
				{
					keysToRemove.add(entry.getKey());
				}
			}
			
			// Now remove the selected items:
			for(String removeMe : keysToRemove)
			{
				mapStringsToCommonInstances.remove(removeMe);
				totalAdded--;
			}
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			lock.unlock();			
		}
	}
	
	
	private static class SharedStringInstance
	{
		public String text;
		public long creationTimestamp;
		public long lastAccessTimestamp;
	}


	/**
	 * Returns an approximation of the total size of all strings in the pool.
	 * This can be used for keeping tabs on memory savings due to string reuse..
	 * @return Total size of strings in the pool.
	 */
	public long countTotalSize()
	{
		// Returns the summed character count, not bytes; totalStrings is counted but not returned.
		long totalStrings = 0;
		long totalSize = 0;
		
		lock.lock();
		
		try
		{
			for(SharedStringInstance sharedInstance : mapStringsToCommonInstances.values())
			{
				totalStrings += 1;
				totalSize += sharedInstance.text.length();
			}
		}
		finally
		{
			lock.unlock();
		}
		
		return totalSize;
	}
}
