package edu.cmu.emoose.framework.eclipse.product.lightweight;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class of the lightweight product; its preference store holds whether the initial
 * configuration is still required.
 */
public class EMooseLightweightProductEclipseIntegrationPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static EMooseLightweightProductEclipseIntegrationPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null outside start and stop, so reading the initial configuration
		// setting needs the plugin started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared plugin instance.
	 * 
	 * @return the shared instance
	 */
	public static EMooseLightweightProductEclipseIntegrationPlugin getDefault() {
		return plugin;
	}
}
