package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.common.utils.graphs.simple.IUniquelyIdentifiedContentType;

/**
 * Node of a local DOI graph; nodes are told apart by their unique identifier.
 */
public interface IDoiGraphNode extends IUniquelyIdentifiedContentType
{

}
