package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.common.docmodel.java.AbstractJavaMemberRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

/**
 * Member node that can also carry the method invocation record of a static call; the record stays
 * null until set.
 */
public class DoiGraphNodeJavaStaticallyInvokedMemberRef extends DoiGraphNodeJavaMemberRef 
{
	/**
	 * Method invocation record associated with this node
	 */
	IMethodInvocationRecord associatedMethodInvocationRecord = null;
	
	public DoiGraphNodeJavaStaticallyInvokedMemberRef(AbstractJavaMemberRef ref, IStringPath stringPathToClone)
	{
		super(ref, stringPathToClone);
	}
	
	/**
	 * Getter for the method invocation record associated with this node
	 */
	public IMethodInvocationRecord getAssociatedMethodInvocationRecord()
	{
		return this.associatedMethodInvocationRecord;
	}
	
	/**
	 * Sets the associated method invocation record
	 */
	public void setAssociatedMethodInvocationRecord(IMethodInvocationRecord associatedMethodInvocationRecord)
	{
		this.associatedMethodInvocationRecord = associatedMethodInvocationRecord;
	}
}
