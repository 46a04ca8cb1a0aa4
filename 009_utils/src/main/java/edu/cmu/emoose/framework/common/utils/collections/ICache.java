/*
 * Declares a keyed store with explicit initialization, lookup, key listing, removal and insertion.
 */
package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Set;

public interface ICache<K, V> {
	
	public void init();
	
	public V getValue(K key);
	
	public Set<K> keySet();
	
	public void remove(K key);
	
	public void put(K key, V value);
}
