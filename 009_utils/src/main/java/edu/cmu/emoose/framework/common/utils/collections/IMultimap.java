package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Collection;
import java.util.Set;

/**
 * A collection that can index multiple objects to a key, and retrieve them using the key.
 */
public interface IMultimap<Key, Value> {
	
	/**
	 * Lets implementations choose the per-key collection type, and with it whether duplicate
	 * values are kept.
	 */
	public Collection<Value> generateEmptyCollection();
	
	/**
	 * Get all objects indexed under a given key.
	 */
	public Collection<Value> get(Key key);
	
	public void add(Key key, Value value);
	
	public void removeValueFromCollection(Key key, Value value);
	
	public void removeCollectionForKey(Key key); 
	
	public boolean isEmpty();
	
	public Set<Key> keySet();
	
	public void clear();
}
