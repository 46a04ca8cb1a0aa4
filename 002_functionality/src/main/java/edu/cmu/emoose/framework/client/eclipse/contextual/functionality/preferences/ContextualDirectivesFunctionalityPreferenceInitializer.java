/*
 * Registers a default for each of the four boolean keys in the plugin's preference store, so that
 * reading a key the user never set returns true. The Eclipse preferences runtime calls
 * initializeDefaultPreferences. setDefault fills only the default layer, so values the user has
 * chosen are left as they are.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.functionality.preferences;

import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class ContextualDirectivesFunctionalityPreferenceInitializer extends
		AbstractPreferenceInitializer {

	public ContextualDirectivesFunctionalityPreferenceInitializer() {}

	@Override
	public void initializeDefaultPreferences() {
		try {
			IPreferenceStore preferences = ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore();
		
			// The Boolean constant is unboxed here, which selects the setDefault(String, boolean)
			// overload.
			preferences.setDefault(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED, ContextualDirectivesFunctionalityPreferenceConstants.PVAL_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED);
			
			preferences.setDefault(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS, ContextualDirectivesFunctionalityPreferenceConstants.PAVL_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS);
			preferences.setDefault(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS, ContextualDirectivesFunctionalityPreferenceConstants.PVAL_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS);
			preferences.setDefault(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC, ContextualDirectivesFunctionalityPreferenceConstants.PVAL_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC);

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
