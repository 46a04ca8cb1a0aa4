package edu.cmu.emoose.framework.client.eclipse.common.java;

/**
 * Constants used for cut-off decisions.
 *
 */

public class PerformanceControlConstants {
	/**
	 * Maximum number of subtypes to allow when constructing connectors.
	 */
	public static final int MAX_SUBTYPES_TO_ALLOW_WHEN_CONSTRUCTING_CONNECTORS = 1000;

	/**
	 * Maximum number of connections to dynamic resources used when calculating
	 * the Degree of Interest Graph.
	 */
	public static final int MAX_CONNECTIONS_TO_DYNAMIC_RESOURCES_IN_CALCULATING_DOI_GRAPH = 300;
	
	
	/**
	 * Maximum number of neighbors before empty ones are hidden while building the memory tree.
	 */
	public static final int MAX_NEIGHBORS_BEFORE_HIDING_EMPTIES_WHILE_BUILDING_MEMORY_TREE = 301;
}
