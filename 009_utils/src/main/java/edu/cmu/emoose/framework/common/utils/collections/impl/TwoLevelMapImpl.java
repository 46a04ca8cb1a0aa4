package edu.cmu.emoose.framework.common.utils.collections.impl;

import edu.cmu.emoose.framework.common.utils.collections.TwoLevelMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents a map that stores elements with a two-level key (i.e., 
 * a "category", "key", and "value"), facilitating the ability to do
 * key-lookups, "get everything within a category", and "delete everything
 * within a category" in constant/linear time.
 * 
 *
 * @param <Category>
 * @param <Key>
 * @param <Value>
 */
public class TwoLevelMapImpl<Category,Key,Value> implements TwoLevelMap<Category,Key,Value> {

	/**
	 * Stores (Category, Map<Key,Value>) entries, mapping all keys
	 * contained within the mapped category.
	 */
	private Map<Category,Map<Key,Value>> mapCategoriesToMaps = new HashMap<Category,Map<Key,Value>>();

	/**
	 * Creates the category's inner map on first put; a later put with an equal key replaces the
	 * value.
	 */
	public void put(Category category, Key key, Value value) {
		Map<Key, Value> mapInCategory = mapCategoriesToMaps.get(category);
		
		if (mapInCategory == null) {
			mapInCategory = new HashMap<Key,Value>();
			mapCategoriesToMaps.put(category, mapInCategory);
		}
		
		mapInCategory.put(key,value);
	}

	/**
	 * Returns null both for a missing category and a missing key, and also when null was stored as
	 * the value.
	 */
	public Value get(Category category, Key key) {
		Map<Key, Value> mapInCategory = mapCategoriesToMaps.get(category);
		if (mapInCategory == null) {
			return null;
		}
		Value value = mapInCategory.get(key);
		return value;
	}

	
	/**
	 * Returns the live inner map, or null for an unknown category; edits to it change this
	 * structure.
	 */
	public Map<Key,Value> getMapForCategory(Category category) {
		return mapCategoriesToMaps.get(category);
	}

	/**
	 * Live key view; removing from it removes categories from this map.
	 */
	public Set<Category> getCategories() {
		return mapCategoriesToMaps.keySet();
	}

	public void removeCategory(Category category) {
		mapCategoriesToMaps.remove(category);
	}
}
