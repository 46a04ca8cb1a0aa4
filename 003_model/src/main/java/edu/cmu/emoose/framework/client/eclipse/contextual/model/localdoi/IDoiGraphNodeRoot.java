package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

/**
 * Single root of a local DOI graph.
 */
public interface IDoiGraphNodeRoot extends IDoiGraphNodeWithStringPath
{

}
