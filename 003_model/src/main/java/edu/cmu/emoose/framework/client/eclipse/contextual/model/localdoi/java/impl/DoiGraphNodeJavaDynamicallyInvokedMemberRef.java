package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.common.docmodel.java.AbstractJavaMemberRef;
import edu.cmu.emoose.framework.common.utils.collections.IStringPath;

/**
 * Member node that can also carry the method invocation record behind a dynamic dispatch target;
 * the record stays null until set.
 */
public class DoiGraphNodeJavaDynamicallyInvokedMemberRef extends DoiGraphNodeJavaMemberRef 
{
	/**
	 * Method invocation record associated with this node
	 */
	IMethodInvocationRecord associatedMethodInvocationRecord = null;
	
	public DoiGraphNodeJavaDynamicallyInvokedMemberRef(AbstractJavaMemberRef ref, IStringPath stringPathToClone)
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
