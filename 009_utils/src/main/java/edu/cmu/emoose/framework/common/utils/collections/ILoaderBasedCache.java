/*
 * Declares a cache whose values are supplied by a swappable loader. It offers blocking and
 * nonblocking lookups, key listing, removal and clearing.
 */
package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Set;

public interface ILoaderBasedCache<K, V> {
	
	public void init();
	
	public V getValueBlocking(K key);
	
	public V getValueIfAvailableNonblocking(K key);
	
	public Set<K> keySet();
	
	public void remove(K key);
	
	public void clear();
	
	public ICachedValueLoader<K, V> getValueLoader();
	
	public void setValueLoader(ICachedValueLoader<K, V> loader);
	
	public static interface ICachedValueLoader<K, V> {
		public void init();
		public V forceLoadValue(K key);

	}
}
