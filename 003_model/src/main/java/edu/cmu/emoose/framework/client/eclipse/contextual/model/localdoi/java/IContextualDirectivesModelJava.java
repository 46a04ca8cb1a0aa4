/*
 * Java-specific contextual directives model type; declares no members beyond
 * IContextualDirectivesModel.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;

public interface IContextualDirectivesModelJava extends IContextualDirectivesModel 
{

}
