/*
 * Concrete Java member node that only forwards to DoiGraphNodeJavaMemberRef, which stores the
 * reference and a clone of the path; it adds no state.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.common.docmodel.java.AbstractJavaMemberRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

public class DoiGraphNodeJavaStandaloneMemberRef extends DoiGraphNodeJavaMemberRef
{
	public DoiGraphNodeJavaStandaloneMemberRef(AbstractJavaMemberRef ref, IStringPath stringPathToClone)
	{
		super(ref, stringPathToClone);
	}

}
