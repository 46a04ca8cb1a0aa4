/*
 * Java-specific local DOI graph type; adds no members to ILocalDoiGraph.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;

public interface ILocalDoiGraphJava extends ILocalDoiGraph
{

}
