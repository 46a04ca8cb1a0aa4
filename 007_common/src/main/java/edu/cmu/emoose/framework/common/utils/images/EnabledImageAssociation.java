package edu.cmu.emoose.framework.common.utils.images;

/**
 * Class for associating a key value with an image (or pair of enabled/disabled images).
 * <p>
 * Just a marker data class.  For collecting the association between a given application-specific
 * key end the filename of an image.
 * 
 */
public class EnabledImageAssociation extends ImageAssociation {
	/**
	 * Both filenames are kept as given; ImageFilesManager.loadImageViaPlugin throws for this type,
	 * so no image is ever loaded from them.
	 */
	public String enabledFilename;
	public String disabledFilename;
	
	public EnabledImageAssociation(String key, String enabledFilename, String disabledFilename) {
		super(key);
		this.enabledFilename = enabledFilename;
		this.disabledFilename = disabledFilename;
	}
}
