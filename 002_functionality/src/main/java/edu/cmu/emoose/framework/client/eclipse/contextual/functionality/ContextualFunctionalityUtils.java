package edu.cmu.emoose.framework.client.eclipse.contextual.functionality;

import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.preferences.ContextualDirectivesFunctionalityPreferenceConstants;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Reads the contextual directives preferences from the plugin's store. Each call reads the current
 * value, so a change applies to the next decoration pass.
 */
public class ContextualFunctionalityUtils {

	/**
	 * The master switch: when false, nothing is decorated.
	 */
	public static boolean isContextualFunctionalityActive() {
		return getPreferenceStore().getBoolean(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_FUNCTIONALITY_MASTERSWITCH_ENABLED);
	}

	/**
	 * Whether calls whose targets carry directives are decorated.
	 */
	public static boolean shouldDecorateInvocationObservations() {
		return getPreferenceStore().getBoolean(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INVOCATION_ANNOTATIONS);
	}

	/**
	 * Whether directives tagged in the current code, or associated with it directly, are decorated.
	 */
	public static boolean shouldDecorateLocalObservations() {
		return getPreferenceStore().getBoolean(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_LOCAL_ANNOTATIONS);
	}

	/**
	 * Whether the possible dynamic targets of a call count as its targets.
	 */
	public static boolean shouldIncludeDynamicInvocationTargets() {
		return getPreferenceStore().getBoolean(ContextualDirectivesFunctionalityPreferenceConstants.P_CONTEXTUAL_DIRECTIVES_INCLUDE_DYNAMIC);
	}

	private static IPreferenceStore getPreferenceStore() {
		// Valid only while the plugin is started, because getDefault returns null before start and
		// after stop.
		return ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore();
	}
}
