/*
 * Builds a focal tree for one invoked method from a local DOI graph and returns its root node. The
 * builder holds the directives model as state, and FocalTreeFactory sets that model before handing
 * the builder out, so it is in place before any build call.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;

public interface IFocalTreeBuilder {

	/**
	 * The directives model whose observation associations fill the tree.
	 */
	public IContextualDirectivesModel getContextualDirectivesModel();

	public void setContextualDirectivesModel(IContextualDirectivesModel contextualDirectivesModel);

	public IFocalNodeRoot buildTreeFromDoiGraphForInvokedMethod(IMethodInvocationRecord invocationRecord, ILocalDoiGraph doiGraph);
	
}
