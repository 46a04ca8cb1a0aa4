package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoaderBasedCacheImpl<K,V> implements ILoaderBasedCache<K,V>
{
	//TODO: abstract cache implementation?
	protected Map<K,V> mapKeyToValue = null;

	//TODO: make into list/collection of loaders? use more than just object-ID-based loaders?
	protected ICachedValueLoader<K,V> valueLoader = null;
	
	public void init()
	{
		mapKeyToValue = new HashMap<K,V>();
	}
	
	public ICachedValueLoader<K,V> getValueLoader()
	{
		return valueLoader;
	}

	public void setValueLoader(ICachedValueLoader<K,V> valueLoader)
	{
		this.valueLoader = valueLoader;
	}
	
	public synchronized void clear()
	{
		if (mapKeyToValue != null)
			mapKeyToValue.clear();
	}
	
	/**
	 * Get an item from the object map, loading it if missing or expired.
	 * 
	 * @return
	 */
	public V getValueBlocking(K key)
	{
		// Purges expired entries on every blocking read; in this base class that does nothing.
		cleanExpiredItems();
		
		V value = null;
		value = mapKeyToValue.get(key);

		// A key mapped to null is indistinguishable from a missing key, which is why null loads
		// are never stored.
		if (value == null)
		{
			// Not synchronized here, so two threads missing the same key may both call the loader.
			return loadValueAndUpdate(key);
		}
		else
		{
			boolean isExpired = isKeyExpired(key);
			if (isExpired)
			{
				return loadValueAndUpdate(key);
			}
			else
			{
				return value;
			}
		}
	}

	public V getValueIfAvailableNonblocking(K key)
	{
		V value = null;
		value = mapKeyToValue.get(key);

		if (value == null)
		{
			return null;
		}
		else
		{
			boolean isExpired = isKeyExpired(key);
			if (isExpired)
			{
				// An expired value is dropped rather than reloaded, so this method never calls the
				// loader.
				remove(key);
				return null;
			}
			else
			{
				return value;
			}
		}
	}

	protected final V loadValueAndUpdate(K key)
	{
		//TODO: no value loader? no particular key?
		if (valueLoader == null)
			throw new RuntimeException("No value loader!");
		
		V newValue = valueLoader.forceLoadValue(key);
		
		//null value for key may mean valid mapping for key is already/still in the map, or may
		//indicate that no mapping is loaded for some reason -- only null when nothing available
		//TODO: store NULL value to prevent recomputations? at what point do we attempt to reload?
		if (newValue != null)
			updateMapping(key, newValue);
		
		return newValue;
	}
	
	//---------------------------------------------------
	//These functions are (anticipated to be) overridden by subclasses that want different approaches
	//---------------------------------------------------
	@SuppressWarnings("unchecked")
	protected synchronized void updateMapping(K key, V newValue)
	{
		mapKeyToValue.put(key, newValue);
	}
	//---------------------------------------------------
	
	public void remove(K key)
	{
		mapKeyToValue.remove(key);
	}

	/**
	 * The base cache never expires entries; subclasses override this.
	 */
	protected boolean isKeyExpired(K key)
	{
		return false;
	}

	protected void cleanExpiredItems()
	{
	}

	public Set<K> keySet()
	{
		return mapKeyToValue.keySet();
	}
}
