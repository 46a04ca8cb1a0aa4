/*
 * Preference keys and default values for the contextual directives functionality. Each P_ string
 * names one boolean entry in the plugin's preference store, and the constant after it is the
 * default the initializer registers. All four defaults are true.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.functionality.preferences;

public class ContextualDirectivesFunctionalityPreferenceConstants {

	// Preferences page configuration
	public static final String P_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED = "p_contextual_directives_functionality_masterswitch_enabled";
	public static final Boolean PVAL_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED = true;

	public static final String P_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS = "p_contextual_directives_local_annotations";
	public static final boolean PAVL_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS = true;
	
	public static final String P_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS = "p_contextual_directives_invocation_annotations";
	public static final boolean PVAL_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS = true;
	
	public static final String P_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC = "p_contextual_directives_include_dynamic";
	public static final boolean PVAL_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC = true;
}
