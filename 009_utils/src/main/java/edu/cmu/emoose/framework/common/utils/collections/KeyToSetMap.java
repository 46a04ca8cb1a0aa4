package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Set;

/**
 * Map from some type "key" to sets of "values"
 * 
 * @param <KeyType>
 * @param <ValueType>
 */
public interface KeyToSetMap<KeyType, ValueType>
{
	/**
	 * Treats an absent key and an empty set the same way.
	 */
	boolean hasNonemptySet(KeyType key);
	
	void addToSet(KeyType key, ValueType value);

	//TODO: returning actual object is BAD here; users can edit Set
	Set<ValueType> getSet(KeyType key);
	
	/**
	 * Empties the set but keeps the key; removeKeyAndSet drops both.
	 */
	void clearSet(KeyType key);
	
	Set<KeyType> keySet();

	//remove given key and mapped-to set
	void removeKeyAndSet(KeyType key);

	/**
	 * Returns TRUE if the underlying map is empty or null
	 * @return
	 */
	boolean isEmpty();
}
