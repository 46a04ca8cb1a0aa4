package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java;

/**
 * Marks references to Java resources.
 */
public interface IFocalNodeJavaResourceReference extends IFocalNodeJavaReference {
	// NO-OP subtype - no additional functionality required
}
