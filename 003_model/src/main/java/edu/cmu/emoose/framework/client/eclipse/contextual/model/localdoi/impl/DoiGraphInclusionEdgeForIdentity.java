/*
 * Builds an inclusion edge with status NONE and IDENTITY as both reasonings; each instance still
 * draws a new Edge_ identifier.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.DoiGraphConstants;

public class DoiGraphInclusionEdgeForIdentity extends DoiGraphInclusionEdge 
{
	public DoiGraphInclusionEdgeForIdentity()
	{
		super
		(
			DoiGraphConstants.ReferencedArtifactStatus.NONE,
			DoiGraphConstants.IDENTITY,
			DoiGraphConstants.IDENTITY
		);
	}
}
