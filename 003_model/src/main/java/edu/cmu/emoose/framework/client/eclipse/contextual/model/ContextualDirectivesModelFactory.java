/*
 * Builds the contextual directives model by creating the Java-specific implementation and running
 * its initialize step. It returns the model through the IContextualDirectivesModel interface, so
 * callers always get one that has already been initialized.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.impl.ContextualDirectivesModelImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl.ContextualDirectivesModelJavaImpl;

@SuppressWarnings("restriction")
public class ContextualDirectivesModelFactory {
	
	public static IContextualDirectivesModel createContextualDirectivesModel()
	{
		ContextualDirectivesModelImpl modelImpl = 
				new ContextualDirectivesModelJavaImpl();
		modelImpl.initialize();
		return modelImpl;
	}
}
