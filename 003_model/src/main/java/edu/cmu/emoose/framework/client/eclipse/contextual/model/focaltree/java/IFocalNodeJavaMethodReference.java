package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java;

/**
 * Marks references to Java methods.
 */
public interface IFocalNodeJavaMethodReference extends IFocalNodeJavaReference {
	// NO-OP subtype - no additional functionality required
}
