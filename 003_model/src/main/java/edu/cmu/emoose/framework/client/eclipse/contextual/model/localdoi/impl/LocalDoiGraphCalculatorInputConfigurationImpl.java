package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraphCalculatorInputConfiguration;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Eclipse context, the two inclusion flags and a free-form map of extra parameters for a
 * graph calculation.
 */
public class LocalDoiGraphCalculatorInputConfigurationImpl implements ILocalDoiGraphCalculatorInputConfiguration
{
	/**
	 * Contextually relevant eclipse data
	 */
	protected EclipseContext eclipseContext;
	
	/**
	 * Generic dictionary that holds all extra parameters given to the configuration
	 * NOTE: those are the, potentially functionality and language specific, parameters related to the feature that computes the local DOI graph 
	 */
	protected Map<String,Object> parametersMapping;
	
	/**
	 * If true, then neighboring invoked resources will be added to the graph
	 */
	protected boolean addInvokedResources = false;

	/**
	 * If true, then nodes that refer to functionality associated with dynamic dispatch calls will be added to the graph
	 */
	protected boolean addDynamicInvocationsTargets = false;

	/**
	 * The Eclipse context starts null; callers must set it before any use that needs it.
	 */
	public LocalDoiGraphCalculatorInputConfigurationImpl()
	{
		this.eclipseContext = null;
		// HashMap accepts a null key and null values, and storing null is indistinguishable from a
		// missing key in the getters below.
		this.parametersMapping = new HashMap<String,Object>();
	}
	/**
	 * Gets the eclipse data
	 */
	public EclipseContext getEclipseContext()
	{
		return this.eclipseContext;
	}
	/**
	 * Sets the value for eclipse data
	 */
	public void setEclipseContext(EclipseContext eclipseContext)
	{
		this.eclipseContext = eclipseContext;
	}
	/**
	 * Sets the value for a parameter that may be relevant to the feature
	 */
	public void setParameterValue(String key, Object value)
	{
		// Putting an existing key replaces its previous value.
		this.parametersMapping.put(key, value);
	}
	/**
	 * Gets the value for a parameter that may be relevant to the feature
	 */
	public Object getParameterValue(String key)
	{		
		// Returns null both for an absent key and for a key stored with a null value.
		return this.parametersMapping.get(key);
	}
	/**
	 * Gets the value for a parameter that may be relevant to the feature, or the one provided
	 * NOTE: helps setting default values quickly and easily
	 */	
	public Object getParameterValueOrDefault(String key, Object defaultValue)
	{
		// A key explicitly mapped to null also yields the default, because the default is chosen
		// on a null result rather than on key absence.
		Object result = this.parametersMapping.get(key);
		if(result==null)
			return defaultValue;
		return result;
	}
	
	public boolean isAddInvokedResources() 
	{
		return addInvokedResources;
	}
	public void setAddInvokedResources(boolean addInvokedResources) 
	{
		this.addInvokedResources = addInvokedResources;
	}
	public boolean isAddDynamicInvocationsTargets() 
	{
		return addDynamicInvocationsTargets;
	}
	public void setAddDynamicInvocationsTargets (boolean addDynamicInvocationsTargets) 
	{
		this.addDynamicInvocationsTargets = addDynamicInvocationsTargets;
	}
	

	/**
	 * Configures this input configuration using the given contextual directives model
	 */
	public void configureWithContextualDirectivesFunctionalityModel(IContextualDirectivesModel contextualDirectivesModel )
	{
		//by default, nothing is done
	}
}
