package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

/**
 * Input of a local DOI graph calculation: the Eclipse context and what to include.
 */
public interface ILocalDoiGraphCalculatorInputConfiguration
{
	/**
	 * Gets the eclipse data
	 */
	public EclipseContext getEclipseContext();

	/**
	 * Sets the value for eclipse data
	 */
	public void setEclipseContext(EclipseContext eclipseContext);

	/**
	 * If true, then nodes that refer to functionality associated with dynamic dispatch calls will be added to the graph
	 */
	public boolean isAddDynamicInvocationsTargets();

	/**
	 * Read when the graph is calculated: true adds nodes for the targets of dynamic dispatch
	 * calls, false leaves them out.
	 */
	public void setAddDynamicInvocationsTargets(boolean addDynamicInvocationsTargets);

	/**
	 * Configures this input configuration using the given contextual directives model
	 */
	public void configureWithContextualDirectivesFunctionalityModel(IContextualDirectivesModel contextualDirectivesModel);
}
