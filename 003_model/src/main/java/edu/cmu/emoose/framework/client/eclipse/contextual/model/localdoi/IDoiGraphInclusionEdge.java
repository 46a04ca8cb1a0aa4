package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphConstants;
import edu.cmu.emoose.framework.common.utils.graphs.simple.IUniquelyIdentifiedContentType;

/**
 * Edge of a local DOI graph, telling why its destination was included.
 */
public interface IDoiGraphInclusionEdge extends IUniquelyIdentifiedContentType
{
	/**
	 * Getter for very short comment
	 */
	public String getShortReasoning();

	/**
	 * Getter for more detailed comment
	 */
	public String getLongReasoning();

	/**
	 * Getter for reference type
	 */
	public DoiGraphConstants.ReferencedArtifactStatus getArtifactStatus();
}
