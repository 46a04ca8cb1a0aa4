package edu.cmu.emoose.framework.common.utils.images;

/**
 * Class for associating a key value with an image.
 * <p>
 * Just a marker data class.  For collecting the association between a given application-specific
 * key end the filename of an image.
 * 
 */
public class SimpleImageAssociation extends ImageAssociation {
	/**
	 * Image filename for this key; ImageFilesManager reads it but loads nothing from it.
	 */
	public String filename;
	
	public SimpleImageAssociation(String key, String filename) {
		super(key);
		this.filename = filename;
	}


}
