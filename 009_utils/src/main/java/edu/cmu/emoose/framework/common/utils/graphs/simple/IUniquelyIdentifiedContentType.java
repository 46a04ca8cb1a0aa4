package edu.cmu.emoose.framework.common.utils.graphs.simple;

/**
 * Represents an object that has some "unique identifier" that can be used to lookup the content object
 * for a node.
 */
public interface IUniquelyIdentifiedContentType extends Comparable {
	
	
	/**
	 * Equality, hashing and ordering of content objects are based on this value, so it must stay
	 * fixed while the object is in a graph.
	 */
	public String getUniqueIdentifier();
	
}
