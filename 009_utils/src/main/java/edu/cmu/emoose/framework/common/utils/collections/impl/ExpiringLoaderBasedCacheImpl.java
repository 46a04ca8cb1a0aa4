/*
 * Adds time-based expiry to the loader cache by recording, for each stored key, the
 * System.currentTimeMillis() at which it was last put. The base getValueBlocking first runs
 * cleanExpiredItems and then checks isKeyExpired, so stale entries get reloaded. Remove and clear
 * drop values and timestamps together. init must run before use so that both maps exist.
 */
package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public  class ExpiringLoaderBasedCacheImpl<K,V>
extends LoaderBasedCacheImpl<K,V>
implements ILoaderBasedCache<K,V>
{
	//TODO: abstract cache implementation?
	protected Map<K,Long> mapKeyToTimestamp = null;
	
	/**
	 * No. of milliseconds to elapse before entry is considered expired
	 */
	private long expiryTimeMs;
	
	@Override
	public synchronized void clear()
	{
		super.clear();
		// The null check lets clear run before init.
		if (mapKeyToTimestamp != null)
			mapKeyToTimestamp.clear();
	}
	
	@Override
	public void init()
	{
		super.init();
		mapKeyToTimestamp = new HashMap<K,Long>();
	}
	
	//---------------------------------------------------
	//These functions are (anticipated to be) overridden by subclasses that want different approaches
	//---------------------------------------------------
	@Override
	protected void updateMapping(K key, V newValue)
	{
		synchronized (this)
		{
			super.updateMapping(key, newValue);
			Long timestamp = System.currentTimeMillis();
			mapKeyToTimestamp.put(key, timestamp);
		}
	}

	@Override
	protected boolean isKeyExpired(K key)
	{
		//TODO: only certain values expire, etc.
		
		synchronized (this)
		{
			long currentTime = System.currentTimeMillis();
			Long storedTime = mapKeyToTimestamp.get(key);
			if (storedTime == null)
			{
				System.err.println("No stored time");
				return true;
			}
			// The comparison is strictly greater: an entry stored at 1000 with an expiry of 500 is
			// fresh at 1500 and expired at 1501. With the default expiry of 0, any entry expires
			// after one millisecond.
			long delta = (currentTime - storedTime);
			if (delta > expiryTimeMs)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	@Override
	protected void cleanExpiredItems()
	{
		synchronized (this)
		{
			// Keys are collected first and removed afterwards, because removing while iterating
			// the live keySet view would throw ConcurrentModificationException.
			Vector<K> pairsToClear = new Vector<K>(0);
			
			for (K key : keySet())
			{
				if (isKeyExpired(key))
				{
					pairsToClear.add(key);
				}
			}
			
			for (K key : pairsToClear)
			{
				remove(key);
			}
		}
	}
	//---------------------------------------------------
	
	@Override
	public synchronized void remove(K key)
	{
		synchronized (this)
		{
			super.remove(key);
			mapKeyToTimestamp.remove(key);
		}
	}

	public long getExpiryTimeMs()
	{
		return expiryTimeMs;
	}

	public void setExpiryTimeMs(long expiryTimeMs)
	{
		this.expiryTimeMs = expiryTimeMs;
	}

}
