/*
 * Marks the top node of a focal tree; it adds no members.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

public interface IFocalNodeRoot extends IFocalNode {

}
