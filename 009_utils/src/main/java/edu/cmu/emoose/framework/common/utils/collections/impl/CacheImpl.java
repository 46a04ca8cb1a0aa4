/*
 * Stores key-value pairs in a HashMap created by init(); until init runs the map is null, so every
 * other method throws NullPointerException.
 */
package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.ICache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CacheImpl<K,V> implements ICache<K,V>
{
	//TODO: abstract cache implementation?
	protected Map<K,V> mapKeyToValue = null;
	
	public void init()
	{
		mapKeyToValue = new HashMap<K,V>();
	}
	
	public void put(K key, V newValue)
	{
		// Routed through updateMapping so subclasses can change how entries are stored.
		updateMapping(key, newValue);
	}
	
	protected void updateMapping(K key, V newValue)
	{
		mapKeyToValue.put(key, newValue);
	}
	//---------------------------------------------------
	
	public void remove(K key)
	{
		mapKeyToValue.remove(key);
	}

	public Set<K> keySet()
	{
		return mapKeyToValue.keySet();
	}

	//TODO: throw error when no mapping exists?
	public V getValue(K key)
	{
		// Returns null both for absent keys and for keys mapped to null.
		return mapKeyToValue.get(key);
	}
}
