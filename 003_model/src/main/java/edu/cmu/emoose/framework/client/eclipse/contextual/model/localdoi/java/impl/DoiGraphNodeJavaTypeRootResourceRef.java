package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.DoiGraphNodeContainingReference;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

/**
 * Doi node that contains an actual referenced artifact within
 * 
 */
public class DoiGraphNodeJavaTypeRootResourceRef extends DoiGraphNodeContainingReference
{
	/**
	 * NOTE: the associated string path must generally not change WITHOUT also changing the associated reference
	 */
	public DoiGraphNodeJavaTypeRootResourceRef(JavaTypeRootResourceRef ref, IStringPath stringPathToClone)
	{
		// Sets the reference and the path together, following the rule that the path should not
		// change without the reference.
		this.setAssociatedReference(ref);
		// Cloning keeps the caller's path and this node's path independent; a null argument throws
		// here.
		this.setStringPath(stringPathToClone.clone());
	}
}
