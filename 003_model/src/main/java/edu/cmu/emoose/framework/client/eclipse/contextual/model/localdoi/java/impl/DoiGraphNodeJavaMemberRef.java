/*
 * Abstract base for DOI graph nodes holding a Java member reference, extended by the standalone,
 * within-typeroot, statically invoked and dynamically invoked member nodes.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.DoiGraphNodeContainingReference;
import edu.cmu.emoose.framework.common.docmodel.java.AbstractJavaMemberRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

public abstract class DoiGraphNodeJavaMemberRef extends DoiGraphNodeContainingReference 
{

	public DoiGraphNodeJavaMemberRef(AbstractJavaMemberRef ref, IStringPath stringPathToClone)
	{
		this.setAssociatedReference(ref);
		// Replaces the empty default path set by the superclass; the clone's text becomes the
		// node's unique identifier.
		this.setStringPath(stringPathToClone.clone());
	}

}
