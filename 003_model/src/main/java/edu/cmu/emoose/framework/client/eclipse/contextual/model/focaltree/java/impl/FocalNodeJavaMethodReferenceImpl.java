/*
 * Concrete node for a reference to a Java method, inheriting all state and accessors from
 * FocalNodeReferenceImpl; only its type sets it apart from other reference nodes.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl.FocalNodeReferenceImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.IFocalNodeJavaMethodReference;

public class FocalNodeJavaMethodReferenceImpl extends FocalNodeReferenceImpl implements IFocalNodeJavaMethodReference {
	// NO-OP subtype - no additional functionality required
}
