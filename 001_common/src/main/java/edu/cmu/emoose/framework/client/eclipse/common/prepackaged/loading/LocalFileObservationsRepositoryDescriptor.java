package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

/**
 * An abstract descriptor of a repository having local file representation,
 * hence having a local agent for acquiring it.
 * 
 */
public abstract class LocalFileObservationsRepositoryDescriptor extends
		AbstractObservationsRepositoryDescriptor {
	
	////
	// Data	
	public ILocalFileRepositoryAgent agent = null;
	
	
	/////
	// Implementation
	
	@Override
	public boolean isValid() {
		// The agent is a public field set directly; while it is null the descriptor is never
		// valid.
		if (!super.isValid()) { return false; }
		
		if ((agent != null) && (agent.isValid())) { return true; }
		
		return false;
	}


	@Override
	public String getDescriptorKind() { return "LOCAL";	}

	
}
