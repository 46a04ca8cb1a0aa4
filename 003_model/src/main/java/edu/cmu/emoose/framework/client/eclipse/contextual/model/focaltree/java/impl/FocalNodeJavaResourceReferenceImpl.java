package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl.FocalNodeReferenceImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.IFocalNodeJavaResourceReference;

/**
 * Concrete Java resource reference node; all behaviour comes from FocalNodeReferenceImpl.
 */
public class FocalNodeJavaResourceReferenceImpl extends FocalNodeReferenceImpl implements IFocalNodeJavaResourceReference {
	// NO-OP subtype - no additional functionality required
}
