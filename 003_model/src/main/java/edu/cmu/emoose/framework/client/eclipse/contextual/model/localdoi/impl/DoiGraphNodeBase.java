package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.IDoiGraphNode;
import edu.cmu.emoose.framework.common.utils.graphs.simple.GenericUniquelyIdentifiedContentType;

//NOTE: exists for the purpose of categorization/clarity
public abstract class DoiGraphNodeBase extends GenericUniquelyIdentifiedContentType implements IDoiGraphNode 
{
	
}
