/*
 * Tree node carrying a document reference, short and long inclusion reasons, and a flag for
 * associated observations, with parent and child handling inherited from FocalNodeImpl. The
 * reference and text accessors are final while the flag accessors are not, so subclasses may
 * override only the flag's. The reference and flag fields are protected, so subclasses can also
 * read them directly.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeReference;
import edu.cmu.emoose.framework.common.docmodel.AbstractRef;

public class FocalNodeReferenceImpl extends FocalNodeImpl implements IFocalNodeReference {

	public final AbstractRef getAssociatedReference() {
		return associatedReference;
	}

	public final void setAssociatedReference(AbstractRef associatedReference) {
		this.associatedReference = associatedReference;
	}

	public final String getShortInclusionReasoning() {
		return shortInclusionReasoning;
	}

	public final void setShortInclusionReasoning(String shortInclusionReasoning) {
		this.shortInclusionReasoning = shortInclusionReasoning;
	}

	public final String getLongInclusionReasoning() {
		return longInclusionReasoning;
	}

	public final void setLongInclusionReasoning(String longInclusionReasoning) {
		this.longInclusionReasoning = longInclusionReasoning;
	}

	public boolean getHasAssociatedObservations() {
		return hasAssociatedObservations;
	}
	
	public void setHasAssociatedObservations(boolean value) {
		this.hasAssociatedObservations = value;
	}

	protected AbstractRef associatedReference = null;
	/**
	 * Defaults to false, so a node reports no associated observations unless a builder sets the
	 * flag.
	 */
	protected boolean hasAssociatedObservations = false;
    private String shortInclusionReasoning = null;
    private String longInclusionReasoning = null;
    
}
