package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl.FocalNodeReferenceImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.IFocalNodeJavaMethodReference;

/**
 * Implements IFocalNodeJavaMethodReference, so instanceof checks treat it as a method reference
 * node.
 */
public class FocalNodeJavaResourceReferenceImpl extends FocalNodeReferenceImpl implements IFocalNodeJavaMethodReference {
	// NO-OP subtype - no additional functionality required
}
