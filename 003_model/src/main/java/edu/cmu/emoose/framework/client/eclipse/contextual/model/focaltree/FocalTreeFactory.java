/*
 * Creates a tree builder with its directives model already set, so callers receive an
 * IFocalTreeBuilder ready to build trees without depending on the concrete FocalTreeBuilderImpl
 * class.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.impl.FocalTreeBuilderImpl;

public class FocalTreeFactory {

	public static IFocalTreeBuilder createTreeBuilder(IContextualDirectivesModel contextualDirectivesModel) {
		FocalTreeBuilderImpl builder = new FocalTreeBuilderImpl();
		builder.setContextualDirectivesModel(contextualDirectivesModel);
		return builder;
	}

}
