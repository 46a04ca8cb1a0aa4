package edu.cmu.emoose.framework.common.utils.images;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Keeps the association between application-specific keys and image filenames.
 * <p>
 * Call "initialize" at the start of a given plugin, then add keys and filenames for plugin-
 * specific image mappings.
 * 
 */
public abstract class ImageFilesManager {
	/**
	 * Keyed by ImageAssociation.key, so each key maps to at most one association.
	 */
	private Map<String, ImageAssociation> mapKeyToAssociation = new HashMap<String, ImageAssociation>();
	
	/**
	 * Swaps in a fresh empty map, dropping every association added before this call.
	 */
	public void initialize() {
		mapKeyToAssociation = new HashMap<String, ImageAssociation>();
	}

	/**
	 * A null key is accepted by HashMap; an association with a duplicate key silently replaces the
	 * previous one.
	 */
	public void addImageAssociation(ImageAssociation sia) {
		mapKeyToAssociation.put(sia.key, sia);
	} 
	
	public ImageAssociation getImageAssociation(String key) {
		return mapKeyToAssociation.get(key);
	}
	
	
	/**
	 * Always returns null: unknown keys, simple associations and other subclasses return null, and
	 * the EnabledImageAssociation exception is caught below, printed, and turned into null.
	 */
	public Image loadImageViaPlugin(AbstractUIPlugin plugin, String key) {
		try {
			ImageAssociation ia = mapKeyToAssociation.get(key);
			if(ia == null) {
				return null;
			} else if(ia instanceof SimpleImageAssociation) {
				SimpleImageAssociation sa = (SimpleImageAssociation) ia;
				String filename = sa.filename;
				return null; // Image loading is not implemented
				
			} else if(ia instanceof EnabledImageAssociation) {
				throw new RuntimeException("No support for EnabledImageAssociation");
			} else {
				return null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
