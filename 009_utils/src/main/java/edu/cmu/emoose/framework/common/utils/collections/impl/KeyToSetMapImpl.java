/*
 * Maps each key to a HashSet of values, creating the set on the first addToSet for that key.
 * clearSet empties a set but keeps its key, so keySet still lists the key and isEmpty stays false,
 * while hasNonemptySet reports false. removeKeyAndSet drops the key and its set together.
 */
package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.KeyToSetMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KeyToSetMapImpl<KeyType, ValueType> implements KeyToSetMap<KeyType, ValueType>
{
	private Map<KeyType, Set<ValueType>> mapKeysToSets = null;

	public KeyToSetMapImpl()
	{
		mapKeysToSets = new HashMap<KeyType, Set<ValueType>>();
	}

	public void addToSet(KeyType key, ValueType value)
	{
		Set<ValueType> theSet = mapKeysToSets.get(key); 
		if (theSet == null)
		{
			theSet = new HashSet<ValueType>();
			mapKeysToSets.put(key, theSet);
		}
		
		theSet.add(value);
	}
	
	public void clearSet(KeyType key)
	{
		Set<ValueType> theSet = mapKeysToSets.get(key); 
		if (theSet == null)
			return;
		
		theSet.clear();
	}

	public Set<ValueType> getSet(KeyType key)
	{
		//TODO: DONT RETURN ACTUAL STORED OBJECT
		Set<ValueType> theSet = mapKeysToSets.get(key); 
		// Returns the stored set itself, so changes made by callers write through to the map.
		// Returns null when the key was never added or has been removed.
		return theSet;
	}

	public boolean hasNonemptySet(KeyType key)
	{
		Set<ValueType> theSet = mapKeysToSets.get(key);
		
		if (theSet == null)
			return false;
		
		if (theSet.isEmpty())
			return false;
		
		return true;
	}

	public Set<KeyType> keySet()
	{
		return mapKeysToSets.keySet();
	}

	public void removeKeyAndSet(KeyType key)
	{
		mapKeysToSets.remove(key);
	}

	public boolean isEmpty()
	{
		if (mapKeysToSets == null)
			return true;
		return mapKeysToSets.isEmpty();
	}
}
