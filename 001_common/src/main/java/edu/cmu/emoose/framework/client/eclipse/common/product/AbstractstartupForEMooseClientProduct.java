/*
 * Abstract base class with no members, so subclasses inherit no state or behavior.
 */
package edu.cmu.emoose.framework.client.eclipse.common.product;

public abstract class AbstractstartupForEMooseClientProduct 
{
	

}
