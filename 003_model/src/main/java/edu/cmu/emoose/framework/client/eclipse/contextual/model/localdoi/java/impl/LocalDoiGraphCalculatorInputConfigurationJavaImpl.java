package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyInvocationCache;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.impl.LocalDoiGraphCalculatorInputConfigurationImpl;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.ILocalDoiGraphCalculatorInputConfigurationJava;

/**
 * This class is used to store Java-specific input configuration for the DOI graph
 * calculator, such as the call hierarchy invocation cache.
 *
 */
public class LocalDoiGraphCalculatorInputConfigurationJavaImpl
extends LocalDoiGraphCalculatorInputConfigurationImpl
implements ILocalDoiGraphCalculatorInputConfigurationJava {


	/**
	 * Null until it is set directly or copied from a model by
	 * configureWithContextualDirectivesFunctionalityModel.
	 */
	protected IJavaCallHierarchyInvocationCache javaCallHierarchyInvocationCache = null;

	public IJavaCallHierarchyInvocationCache getJavaCallHierarchyInvocationCache() {
		return javaCallHierarchyInvocationCache;
	}

	public void setJavaCallHierarchyInvocationCache(IJavaCallHierarchyInvocationCache javaCallHierarchyInvocationCache) {
		this.javaCallHierarchyInvocationCache = javaCallHierarchyInvocationCache;
	}



	/**
	 * Use this method to configure to the contextual directives model
	 *
	 * @param contextualDirectivesModel
	 */
	@Override
	public void configureWithContextualDirectivesFunctionalityModel(IContextualDirectivesModel contextualDirectivesModel) {
		// The model must be a ContextualDirectivesModelJavaImpl, or this throws
		// ClassCastException. Only the cache reference is copied, so this object and the model
		// share one cache, and a null from the model clears it here.
		ContextualDirectivesModelJavaImpl model = (ContextualDirectivesModelJavaImpl) contextualDirectivesModel;

		IJavaCallHierarchyInvocationCache hierarchyCache = model.getJavaCallHierarchyInvocationCache();
		this.setJavaCallHierarchyInvocationCache(hierarchyCache);

	}



}
