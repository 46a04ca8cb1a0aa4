/*
 * Root node type adding nothing to FocalNodeImpl; its parent stays null unless set.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;

public class FocalNodeRootImpl extends FocalNodeImpl implements IFocalNodeRoot {
    // NO-OP subtype
}
