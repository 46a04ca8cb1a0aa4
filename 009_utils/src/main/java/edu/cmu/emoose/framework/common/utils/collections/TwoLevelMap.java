package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Map;
import java.util.Set;

/**
 * Defines interface for storage structure with two levels of "keys":
 * for each "category", can retrieve value of keys within that category
 * 
 * 
 */
public interface TwoLevelMap<Category, Key, Value>
{
	void put(Category category, Key key, Value value);
	
	/**
	 * Returns NULL if no mapping for given category + key
	 * @return
	 */
	Value get(Category category, Key key);

	/**
	 * Returns the map from keys to values for the given category
	 * @param theCategory
	 * @return
	 */
	Map<Key,Value> getMapForCategory(Category theCategory);

	Set<Category> getCategories();
	
	void removeCategory(Category category);
}
