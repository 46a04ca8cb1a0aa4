package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.IMultimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Simple "multimap" collection implementation (wrapper around a map
 * that maps keys to an instance of some other collection type).
 * 
 * This implementation wraps a HashMap and supports the following
 * operations:
 * 
 * Adding multiple-values for a single key (add 'value' to the
 * collection C associated with key K).
 * 
 * Removing all values for a key K.
 * 
 * Removing only one value from K's collection
 * 
 * Getting back the "collection" associated with key K.
 * 
 * Getting a list of all "keys" for this multimap.
 * 
 *
 * @param <Key>
 * @param <Value>
 */
public class MultimapImpl<Key, Value> implements IMultimap<Key,Value> {


	/**
	 * Maps keys to collections of Value instances.
	 */
	protected Map<Key,Collection<Value>> map = new HashMap<Key,Collection<Value>>();


	/**
	 * Returns the live collection stored in the map, creating and storing an empty one on first
	 * use, so callers that add to it change the multimap directly.
	 */
	protected Collection<Value> getOrGenerateCollectionForKey(Key key) {

		Collection<Value> coll = map.get(key);
		if (coll == null) {
			coll = generateEmptyCollection();
			map.put(key,coll);
		}
		return coll;
	}


	/**
	 * Adds 'value' to the collection of values related to 'key', 
	 * i.e., map[key] ::= map[key] U {value}
	 * 
	 * @param key
	 * @param value
	 */
	public void add(Key key, Value value) {
		Collection<Value> coll = getOrGenerateCollectionForKey(key);
		coll.add(value);		
	}

	/**
	 * Generates the (generic) collection used to hold Value instances...
	 * Subclasses can override this method to use a more featured
	 * collection, e.g., TreeSet.
	 */
	public Collection<Value> generateEmptyCollection() {
		// Initial capacity 1 keeps single-value keys small; duplicates are kept because a list
		// does not reject them.
		return new ArrayList<Value>(1);
	}

	/**
	 * Returns null for an unknown key rather than an empty collection, and the returned collection
	 * is the stored one, not a copy.
	 */
	public Collection<Value> get(Key key) {
		return map.get(key);
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public Set<Key> keySet() {
		return map.keySet();
	}

	public void removeCollectionForKey(Key key) {
		map.remove(key);

	}

	/**
	 * Drops the key once its last value is removed, so keySet never lists keys with empty
	 * collections through this path.
	 */
	public void removeValueFromCollection(Key key, Value value) {
		Collection<Value> coll = get(key);
		if (coll == null) return;
		coll.remove(value);
		if (coll.isEmpty()) {
			map.remove(key);
		}
		
	}
	
	public void clear() {
		if (map != null) {
			map.clear();
		}
	}
}
