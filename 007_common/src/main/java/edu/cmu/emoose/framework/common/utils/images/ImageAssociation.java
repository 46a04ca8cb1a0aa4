package edu.cmu.emoose.framework.common.utils.images;

/**
 * Class for associating a key value with an image (or pair of enabled/disabled images).
 * <p>
 * Just a marker data class.  For collecting the association between a given application-specific
 * key end the filename of an image.
 * 
 */
public abstract class ImageAssociation {
	public String key;
	
	/**
	 * The key is the lookup key in ImageFilesManager, where a later association with an equal key
	 * replaces an earlier one.
	 */
	public ImageAssociation(String key) {
		super();
		this.key = key;
	}
	
}
