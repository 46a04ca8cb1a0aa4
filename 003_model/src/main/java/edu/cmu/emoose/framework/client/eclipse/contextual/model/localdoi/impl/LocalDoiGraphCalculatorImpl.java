package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculator;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculatorInputConfiguration;

/**
 * Abstract base implementation for local doi graph calculators
 * NOTE: implementers of this interface will add more specific ways of calculating the contents
 * 
 */
public abstract class LocalDoiGraphCalculatorImpl implements ILocalDoiGraphCalculator 
{
	
	/**
	 * Subclasses add the actual computation; this base holds no state.
	 */
	public LocalDoiGraphCalculatorImpl()
	{
		
	}
	
	/**
	 * Obtains an empty input configuration using default settings
	 */
	public ILocalDoiGraphCalculatorInputConfiguration createEmptyInputConfigurationInstance()
	{
		// Each call returns a new configuration with a null Eclipse context, an empty parameter
		// map and both flags false.
		return new LocalDoiGraphCalculatorInputConfigurationImpl();
	}
}
