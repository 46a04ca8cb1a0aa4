package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeReference;

/**
 * Common supertype of Java method and resource references.
 */
public interface IFocalNodeJavaReference extends IFocalNodeReference {
	// NO-OP subtype - no additional functionality required
}
