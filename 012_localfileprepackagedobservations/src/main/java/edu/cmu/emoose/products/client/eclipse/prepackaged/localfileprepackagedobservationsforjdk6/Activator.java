package edu.cmu.emoose.products.client.eclipse.prepackaged.localfileprepackagedobservationsforjdk6;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class; the repository agent reads its data file through this bundle.
 */
public class Activator extends Plugin {

	// The shared instance.
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null once the bundle starts stopping
		// rather than handing out an instance that is going away.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
