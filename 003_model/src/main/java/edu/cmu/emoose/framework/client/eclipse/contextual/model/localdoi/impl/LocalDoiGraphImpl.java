package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;

/**
 * Abstract base implementation of a local doi graph.
 * 
 */

public abstract class LocalDoiGraphImpl implements ILocalDoiGraph
{

}
