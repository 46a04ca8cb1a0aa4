/*
 * Holds the status values and reasoning strings of the kind DoiGraphInclusionEdge stores, where
 * each edge keeps one ReferencedArtifactStatus plus a short and a long reasoning. The SHORT_ and
 * LONG_ constants are paired by their shared suffix, one for each of those two edge fields.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

/**
 * Java-specific Doi Graph Constants
 * 
 */
public class DoiGraphConstants 
{
	/**
	 * Generic statuses related to computed local doi graph
	 */
	public static enum ReferencedArtifactStatus
	{
		/**
		 * Status used by identity edges, which carry IDENTITY as both reasonings instead of one of
		 * the string pairs below.
		 */
		NONE,
		RESOURCE_ACTIVE,
		RESOURCE_VISIBLE,
		ENTITY_MEMBER_IN_ACTIVE_RESOURCE,
		RESOURCE_CONTAINING_INVOKED_STATIC,
		ENTITY_INVOKED_STATIC,
		RESOURCE_CONTAINING_INVOKED_DYNAMIC,
		ENTITY_INVOKED_DYNAMIC,
		RESOURCE_CONTAINING_INVOKED_SUPERTYPE,
		ELEMENT_INVOKED_SUPERTYPE		
	}
	
	/**
	 * Used for assigning no particular status
	 */
	public static final String IDENTITY = "IDENTITY";
	
	/**
	 * Constants clarifying the nature of computed reference type and status in the local DOI graph
	 */	
	public static final String SHORT_REASONING_ENTITY_MEMBER_IN_ACTIVE_RESOURCE = "Member";
	public static final String LONG_REASONING_ENTITY_MEMBER_IN_ACTIVE_RESOURCE = "Member in active resource";
	
	/**
	 * Short and long texts are identical here and in every pair below, so either field gives the
	 * same label.
	 */
	public static final String SHORT_REASONING_ACTIVE_RESOURCE_JAVA = "Active class";
	public static final String LONG_REASONING_ACTIVE_RESOURCE_JAVA = "Active class";
	
	public static final String SHORT_REASONING_RESOURCE_CONTAINING_INVOKED_STATIC = "Static type";
	public static final String LONG_REASONING_RESOURCE_CONTAINING_INVOKED_STATIC = "Static type";
	
	public static final String SHORT_REASONING_INVOKED_ENTITY_STATIC = "Statically invoked";
	public static final String LONG_REASONING_INVOKED_ENTITY_STATIC = "Statically invoked";
	
	public static final String SHORT_REASONING_RESOURCE_CONTAINING_INVOKED_DYNAMIC = "Dynamic type";
	public static final String LONG_REASONING_RESOURCE_CONTAINING_INVOKED_DYNAMIC = "Dynamic type";
	
	public static final String SHORT_REASONING_INVOKED_ENTITY_DYNAMIC = "Dynamically invokable";
	public static final String LONG_REASONING_INVOKED_ENTITY_DYNAMIC = "Dynamically invokable";

	/**
	 * The superclass and superinterface pairs share the text Invoked super, so an edge's reasoning
	 * alone does not tell which kind of supertype was invoked.
	 */
	public static final String SHORT_REASONING_INVOKED_ENTITY_SUPERCLASS = "Invoked super";
	public static final String LONG_REASONING_INVOKED_ENTITY_SUPERCLASS = "Invoked super";
	
	public static final String SHORT_REASONING_INVOKED_ENTITY_SUPERINTERFACE = "Invoked super";
	public static final String LONG_REASONING_INVOKED_ENTITY_SUPERINTERFACE = "Invoked super";
	
	
	
	
}
