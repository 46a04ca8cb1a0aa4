package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

/**
 * Computes a local DOI graph from an input configuration.
 */
public interface ILocalDoiGraphCalculator
{
	/**
	 * Obtains an empty input configuration using default settings
	 */
	public ILocalDoiGraphCalculatorInputConfiguration createEmptyInputConfigurationInstance();

	/**
	 * Blocks until the graph is computed; returns null if the computation failed.
	 */
	public ILocalDoiGraph calculateGraphBlocking(ILocalDoiGraphCalculatorInputConfiguration inputConfig);
}
