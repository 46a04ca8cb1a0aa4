/*
 * Bundle activator for the common client plugin: it keeps the running instance in a static field
 * between start and stop, and it preloads image descriptors under fixed string keys. Other code
 * reaches the plugin through getDefault for its preferences, bundle and image registry.
 * ObservationsClientCommon.getImageDescriptorFromViewersCommon consults that registry first and
 * adds its own entries on a miss, so the keys here also serve as lookup names there.
 */
package edu.cmu.emoose.framework.client.eclipse.common;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class
 */
public final class ObservationsClientCommonPlugin extends AbstractUIPlugin {
	
	/**
	 * Used as the bundle id when locating image files; it is the same string as
	 * ObservationsClientCommon.class.getName(), so both forms used below address this bundle.
	 */
	public static final String PLUGIN_ID = "edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon";
	// The shared instance.
	private static ObservationsClientCommonPlugin plugin;
	
	// Common icons usage
	
	public static final String IMG_EMOOSE_TITLE_FOR_TRIM = "IMG_EMOOSE_TITLE_FOR_TRIM";
	/**
	 * The trim title variants differ only in background image, and each key is bound in
	 * initializeImageRegistry.
	 */
	public static final String IMG_EMOOSE_TITLE_FOR_TRIM_GRAY = "IMG_EMOOSE_TITLE_FOR_TRIM_GRAY";
	public static final String IMG_EMOOSE_TITLE_FOR_TRIM_BLUE = "IMG_EMOOSE_TITLE_FOR_TRIM_BLUE";
	public static final String IMG_EMOOSE_TITLE_FOR_TRIM_GREEN = "IMG_EMOOSE_TITLE_FOR_TRIM_GREEN";
	
	// "Mark completed" and "Mark cancelled" icons
	public final static String ICON_KEY_MARK_COMPLETED = "ICON_KEY_MARK_COMPLETED";
	/**
	 * The mark, arrow, highlight and sound keys are not put in the registry here. They resolve
	 * only through the image association lookup in ObservationsClientCommon, which loads icons/
	 * plus the file name and then registers the result under the key.
	 */
	public final static String ICON_KEY_MARK_CANCELLED = "ICON_KEY_MARK_CANCELLED";
	
	// Arrow icons for the observation filters
	public final static String ICON_KEY_ARROW_LEFTMOST = "ICON_KEY_ARROW_LEFTMOST";
	public final static String ICON_KEY_ARROW_LEFT = "ICON_KEY_ARROW_LEFT";
	public final static String ICON_KEY_ARROW_RIGHT = "ICON_KEY_ARROW_RIGHT";
	public final static String ICON_KEY_ARROW_RIGHTMOST = "ICON_KEY_ARROW_RIGHTMOST";
	
	// Highlight search icons
	public final static String ICON_KEY_HIGHLIGHT_SEARCH = "ICON_KEY_HIGHLIGHT_SEARCH";
	public final static String ICON_KEY_HIGHLIGHT_CLEAR = "ICON_KEY_HIGHLIGHT_CLEAR";
	public final static String ICON_KEY_HIGHLIGHT_RESOURCE = "ICON_KEY_HIGHLIGHT_RESOURCE";
	public final static String ICON_KEY_HIGHLIGHT_ENTITY = "ICON_KEY_HIGHLIGHT_ENTITY";
	
	// Attached sound playback icons
	public final static String ICON_KEY_ATTACHED_SOUND_PLAY = "ICON_KEY_ATTACHED_SOUND_PLAY";
	public final static String ICON_KEY_ATTACHED_SOUND_STOP = "ICON_KEY_ATTACHED_SOUND_STOP";
	
	// Observation type icons
	public final static String ICON_KEY_BUG = "ICON_KEY_BUG";
	public final static String ICON_KEY_TODO = "ICON_KEY_TODO";
	public final static String ICON_KEY_CRITICALKNOWLEDGE = "ICON_KEY_CRITICALKNOWLEDGE";
	public final static String ICON_KEY_SUBJECTIVE = "ICON_KEY_SUBJECTIVE";
	public final static String ICON_KEY_OBJECTIVE = "ICON_KEY_OBJECTIVE";
	
	/**
	 * Each indirect key maps to the inverted variant of the matching observation icon.
	 */
	public final static String ICON_KEY_BUG_INDIRECT = "ICON_KEY_BUG_INDIRECT";
	public final static String ICON_KEY_TODO_INDIRECT = "ICON_KEY_TODO_INDIRECT";
	public final static String ICON_KEY_CRITICALKNOWLEDGE_INDIRECT = "ICON_KEY_CRITICALKNOWLEDGE_INDIRECT";
	public final static String ICON_KEY_SUBJECTIVE_INDIRECT = "ICON_KEY_SUBJECTIVE_INDIRECT";
	public final static String ICON_KEY_OBJECTIVE_INDIRECT = "ICON_KEY_OBJECTIVE_INDIRECT";
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned only after super.start succeeds, so getDefault returns null until the bundle is
		// fully started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers see null during and after shutdown;
		// ObservationsClientCommon.initialize would then fail on its first getDefault use and log
		// the exception.
		plugin = null;
		super.stop(context);
	}	

	/**
	 * Returns the shared plugin instance.
	 * 
	 * @return the shared instance
	 */
	public static ObservationsClientCommonPlugin getDefault() {
		// Null whenever the bundle is not started.
		return plugin;
	}
	
	@Override
	protected void initializeImageRegistry(final ImageRegistry reg) {
		// AbstractUIPlugin calls this when the registry is first requested. A missing file gives a
		// null descriptor from imageDescriptorFromPlugin rather than an exception.
		super.initializeImageRegistry(reg);
		reg.put(IMG_EMOOSE_TITLE_FOR_TRIM, imageDescriptorFromPlugin(PLUGIN_ID, "icons/emoose/emoose_trimicon.gif"));
		reg.put(IMG_EMOOSE_TITLE_FOR_TRIM_GRAY, imageDescriptorFromPlugin(PLUGIN_ID, "icons/emoose/emoose_gray_bkg.gif"));
		reg.put(IMG_EMOOSE_TITLE_FOR_TRIM_BLUE, imageDescriptorFromPlugin(PLUGIN_ID, "icons/emoose/emoose_blue_bkg.gif"));
		reg.put(IMG_EMOOSE_TITLE_FOR_TRIM_GREEN, imageDescriptorFromPlugin(PLUGIN_ID, "icons/emoose/emoose_green_bkg.gif"));
		
		// The observation icons name the bundle by class name, which equals PLUGIN_ID, so the
		// lookup goes to this same bundle.
		reg.put(ICON_KEY_BUG, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/bug.gif"));
		reg.put(ICON_KEY_TODO, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/todo.gif"));
		reg.put(ICON_KEY_CRITICALKNOWLEDGE, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/criticalknowledge.gif"));
		reg.put(ICON_KEY_SUBJECTIVE, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/subjective.gif"));
		reg.put(ICON_KEY_OBJECTIVE, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/objective.gif"));
		
		reg.put(ICON_KEY_BUG_INDIRECT, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/bug_inverted.gif"));
		reg.put(ICON_KEY_TODO_INDIRECT, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/todo_inverted.gif"));
		reg.put(ICON_KEY_CRITICALKNOWLEDGE_INDIRECT, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/criticalknowledge_inverted.gif"));
		reg.put(ICON_KEY_SUBJECTIVE_INDIRECT, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/subjective_inverted.gif"));
		reg.put(ICON_KEY_OBJECTIVE_INDIRECT, imageDescriptorFromPlugin(ObservationsClientCommon.class.getName(), "icons/observations/objective_inverted.gif"));
	}
}
