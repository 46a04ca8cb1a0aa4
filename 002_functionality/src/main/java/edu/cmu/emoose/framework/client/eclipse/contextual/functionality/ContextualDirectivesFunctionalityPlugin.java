package edu.cmu.emoose.framework.client.eclipse.contextual.functionality;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class of the contextual directives functionality; its preference store holds the master
 * switch and the local, invocation and dynamic decoration preferences.
 */
public class ContextualDirectivesFunctionalityPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static ContextualDirectivesFunctionalityPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault returns null until the bundle has started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers during shutdown get null and not a stopping
		// plugin.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared plugin instance.
	 * 
	 * @return the shared instance
	 */
	public static ContextualDirectivesFunctionalityPlugin getDefault() {
		return plugin;
	}
}
