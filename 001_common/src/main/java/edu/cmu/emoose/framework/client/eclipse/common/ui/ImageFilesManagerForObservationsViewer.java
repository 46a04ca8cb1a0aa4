/*
 * Registers icons for the observations viewer with the inherited image manager, binding each key
 * to an image file for the enabled state and one for the disabled state. Callers look images up by
 * the key constants, so initialize must run before any lookup. initialize registers the marking,
 * arrow, highlight and sound keys.
 */
package edu.cmu.emoose.framework.client.eclipse.common.ui;

import edu.cmu.emoose.framework.common.utils.images.EnabledImageAssociation;
import edu.cmu.emoose.framework.common.utils.images.ImageFilesManager;

/**
 * Image files manager for the icons used by the observations viewer.
 */
public class ImageFilesManagerForObservationsViewer extends ImageFilesManager
{
	/**
	 * Each key string equals its constant name and is the identifier stored in the image
	 * association.
	 */
	public static final String ICON_KEY_MARK_COMPLETED = "ICON_KEY_MARK_COMPLETED";
	public static final String ICON_KEY_MARK_CANCELLED = "ICON_KEY_MARK_CANCELLED";
	
	public static final String ICON_KEY_ARROW_LEFTMOST = "ICON_KEY_ARROW_LEFTMOST";
	public static final String ICON_KEY_ARROW_LEFT = "ICON_KEY_ARROW_LEFT";
	public static final String ICON_KEY_ARROW_RIGHT = "ICON_KEY_ARROW_RIGHT";
	public static final String ICON_KEY_ARROW_RIGHTMOST = "ICON_KEY_ARROW_RIGHTMOST";
	
	public static final String ICON_KEY_HIGHLIGHT_SEARCH = "ICON_KEY_HIGHLIGHT_SEARCH";
	public static final String ICON_KEY_HIGHLIGHT_CLEAR = "ICON_KEY_HIGHLIGHT_CLEAR";
	public static final String ICON_KEY_HIGHLIGHT_RESOURCE = "ICON_KEY_HIGHLIGHT_RESOURCE";
	public static final String ICON_KEY_HIGHLIGHT_ENTITY = "ICON_KEY_HIGHLIGHT_ENTITY";

	public static final String ICON_KEY_ATTACHED_SOUND_PLAY = "ICON_KEY_ATTACHED_SOUND_PLAY";
	public static final String ICON_KEY_ATTACHED_SOUND_STOP = "ICON_KEY_ATTACHED_SOUND_STOP";
	
	public static final String ICON_KEY_BUG = "ICON_KEY_BUG";
	public static final String ICON_KEY_TODO = "ICON_KEY_TODO";
	public static final String ICON_KEY_CRITICALKNOWLEDGE = "ICON_KEY_CRITICALKNOWLEDGE";
	public static final String ICON_KEY_SUBJECTIVE = "ICON_KEY_SUBJECTIVE";
	public static final String ICON_KEY_OBJECTIVE = "ICON_KEY_OBJECTIVE";
	
	public static final String ICON_KEY_BUG_INDIRECT = "ICON_KEY_BUG_INDIRECT";
	public static final String ICON_KEY_TODO_INDIRECT = "ICON_KEY_TODO_INDIRECT";
	public static final String ICON_KEY_CRITICALKNOWLEDGE_INDIRECT = "ICON_KEY_CRITICALKNOWLEDGE_INDIRECT";
	public static final String ICON_KEY_SUBJECTIVE_INDIRECT = "ICON_KEY_SUBJECTIVE_INDIRECT";
	public static final String ICON_KEY_OBJECTIVE_INDIRECT = "ICON_KEY_OBJECTIVE_INDIRECT";
	
	/**
	 * This class adds no associations here; they are added only when initialize is called.
	 */
	public ImageFilesManagerForObservationsViewer()
	{
	}
	
	/**
	 * Register the image associations for the viewer's icons.
	 */
	public void initialize()
	{
		// The second and third arguments are the enabled and disabled file names; the marking
		// icons reuse one file for both, so they look the same when disabled.
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_MARK_COMPLETED, "signed_yes.gif", "signed_yes.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_MARK_CANCELLED, "signed_no.gif", "signed_no.gif"));
		
		// Arrows have separate enabled and disabled files, so a disabled arrow shows a distinct
		// image.
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_ARROW_LEFTMOST, "arrow_leftmost_enabled.gif", "arrow_leftmost_disabled.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_ARROW_LEFT, "arrow_left_enabled.gif", "arrow_left_disabled.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_ARROW_RIGHTMOST, "arrow_rightmost_enabled.gif", "arrow_rightmost_disabled.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_ARROW_RIGHT, "arrow_right_enabled.gif", "arrow_right_disabled.gif"));
		
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_HIGHLIGHT_SEARCH, "magnifyingglass_enabled.gif", "magnifyingglass_disabled.gif"));
		// Clear, resource and entity highlighting use one file for both states, unlike the search
		// icon above.
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_HIGHLIGHT_CLEAR, "highlight_clear.gif", "highlight_clear.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_HIGHLIGHT_RESOURCE, "highlight_resource.gif", "highlight_resource.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_HIGHLIGHT_ENTITY, "highlight_entity.gif", "highlight_entity.gif"));

		// Play and stop use a black image when enabled and a grayed one when disabled.
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_ATTACHED_SOUND_PLAY, "sound_symbol_black.gif", "sound_symbol_grayed.gif"));
		this.addImageAssociation(new EnabledImageAssociation(ICON_KEY_ATTACHED_SOUND_STOP, "sound_symbol_stopped_black.gif", "sound_symbol_stopped_grayed.gif"));
	}

}
