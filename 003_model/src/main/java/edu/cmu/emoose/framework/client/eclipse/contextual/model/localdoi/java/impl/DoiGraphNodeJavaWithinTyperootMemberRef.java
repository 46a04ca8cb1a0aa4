/*
 * Concrete member node with no state of its own; its type alone sets it apart from the standalone
 * and invoked member nodes.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.common.docmodel.java.AbstractJavaMemberRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

public class DoiGraphNodeJavaWithinTyperootMemberRef extends DoiGraphNodeJavaMemberRef 
{

	public DoiGraphNodeJavaWithinTyperootMemberRef(AbstractJavaMemberRef ref, IStringPath stringPathToClone)
	{
		super(ref, stringPathToClone);
	}
}
