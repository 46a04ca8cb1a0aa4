package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphInclusionEdge;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphConstants;
import edu.cmu.emoose.framework.common.utils.graphs.simple.GenericUniquelyIdentifiedContentType;

/**
 * Represents a generic edge in the DOI graph.
 */
public class DoiGraphInclusionEdge extends GenericUniquelyIdentifiedContentType implements IDoiGraphInclusionEdge
{
	/**
	 * Getter for very short comment
	 */
	public String getShortReasoning()
	{
		return  this.shortReasoning;
	}
	/**
	 * Setter for short reasoning upon adding nodes (inclusion and crosscut edge) to the graph
	 */
	public void setShortReasoning(String shortReasoning)
	{
		this.shortReasoning = shortReasoning;
	}

	/**
	 * Getter for more detailed comment
	 */
	public String getLongReasoning()
	{
		return  this.longReasoning;
	}
	/**
	 * Setter for long reasoning upon adding nodes (inclusion and crosscut edge) to the graph
	 */
	public void setLongReasoning(String longReasoning)
	{
		this.longReasoning = longReasoning;
	}

	/**
	 * Getter for reference type
	 */
	public DoiGraphConstants.ReferencedArtifactStatus getArtifactStatus()
	{
		return  this.artifactStatus;
	}
	/**
	 * Setter for reference type upon adding nodes (inclusion and crosscut edge) to the graph
	 */
	public void setArtifactStatus(DoiGraphConstants.ReferencedArtifactStatus artifactStatus)
	{
		this.artifactStatus = artifactStatus;
	}

	/**
	 * Shared by every edge instance; the counter is static and unsynchronized, so ids are unique
	 * only while edges are created from one thread at a time.
	 */
	protected static int uniqueIdGenerator = 0;

	protected int uniqueId;

	protected String shortReasoning;

	protected String longReasoning;

	protected DoiGraphConstants.ReferencedArtifactStatus artifactStatus;

	public DoiGraphInclusionEdge(DoiGraphConstants.ReferencedArtifactStatus artifactStatus,String shortReasoning,	String longReasoning)
	{
		// Post-increment takes the current counter value, so the first edge gets id 0 and the next
		// gets 1.
		uniqueId = uniqueIdGenerator++;
		this.artifactStatus = artifactStatus;
		this.shortReasoning = shortReasoning;
		this.longReasoning = longReasoning;
	}

	/**
	 * Identifier of the edge
	 */
	public String getUniqueIdentifier()
	{
		// Identifiers take the form "Edge_" plus the counter value, e.g. "Edge_0", "Edge_1"; they
		// never collide with node identifiers unless a node's path text starts the same way.
		return new StringBuilder("Edge_").append(this.uniqueId).toString();
	}
}
