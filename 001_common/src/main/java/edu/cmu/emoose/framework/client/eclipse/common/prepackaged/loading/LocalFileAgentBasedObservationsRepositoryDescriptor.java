package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading;

/**
 * A descriptor of a repository of prepackaged observations,
 * whose actual importing is implemented via an agent
 * 
 */
public class LocalFileAgentBasedObservationsRepositoryDescriptor 
 extends LocalFileObservationsRepositoryDescriptor {
}
