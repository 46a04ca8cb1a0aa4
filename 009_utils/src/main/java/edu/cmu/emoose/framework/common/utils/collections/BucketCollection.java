package edu.cmu.emoose.framework.common.utils.collections;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class BucketCollection<Element> {

	private Map<Element, Integer> mapElementToCount = new HashMap<Element, Integer>();

	
	/**
	 * An absent element starts at sumToAdd. Sums may go negative: adding 3 and then -1 returns 2.
	 */
	public int addToBucket(Element element, int sumToAdd) {
		Integer current = this.mapElementToCount.get(element);
		if (current == null)  {
			this.mapElementToCount.put(element, sumToAdd);
			return sumToAdd;
		} else {
			int newVal = current + sumToAdd;
			this.mapElementToCount.put(element, newVal);
			return newVal;
		}
	}
	
	public int incrementBucket(Element element) {
		return addToBucket(element, 1);
	}
	
	/**
	 * Returns null, not 0, for an element that was never added.
	 */
	public Integer getBucketContents(Element element) {
		return mapElementToCount.get(element);
	}
	
	/**
	 * Returns a Vector sorted by count, either in ascending order or descending order
	 * (depending on the value of the ascending parameter). Ties are broken by the
	 * elements' natural ordering, always ascending. Elements with a zero or negative
	 * count are left out unless includeZeros is set.
	 */
	public Vector<Element> getSortedElements(boolean includeZeros,final boolean ascending) {
		Vector<Element> elements = new Vector<Element>();
		
		final boolean ascendingOrder = ascending;
		
		for (Element element : mapElementToCount.keySet()) {
			if (includeZeros) {
				elements.add(element);
			} else {
				if (mapElementToCount.get(element) > 0) {
					elements.add(element);
				}
			}
		}
		
		Collections.sort(elements, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Integer count1 = mapElementToCount.get(o1);
				Integer count2 = mapElementToCount.get(o2);
				if (count1 < count2) {
					if (ascendingOrder) return -1;
					else return 1;
				} else if (count1 > count2) {
					if (ascendingOrder) return 1;
					else return -1;
				} else { // count1 == count2, use natural ordering
					// Ties need the elements to be Comparable, or the sort throws
					// ClassCastException.
					Comparable c1 = (Comparable)o1;
					Comparable c2 = (Comparable)o2;
					return c1.compareTo(c2);
				}
			}
		});
		
		return elements;
	}

}
