package edu.cmu.emoose.framework.client.eclipse.subjective.localtags;

/**
 * Hardcoded list of parameter names that are important for specific tasks
 * 
 */
public class LocalTagConstants {
    /**
     * Name of the parameter holding the 'author' of a tag
     */
    public static String TAG_PARAMETER_AUTHOR = "author";

    /**
     * Name of the parameter holding the 'rating' the user gave to a TODO
     */
    public static String TAG_PARAMETER_BASE_RATING = "rating";

    /**
     * Name of the collection parameter
     */
    public static String TAG_PARAMETER_COLLECTION = "collection";

    // ==============
    // Some constants related to specific tokens, useful in various places

    public static final String FILESEARCH_TOKEN_TAG = "@tag";

    /**
     * These tokens drive the initial file search as plain strings, so a Java file containing any
     * of them, even outside a comment, is picked up for a full update.
     */
    public static final String FILESEARCH_TOKEN_TODO = "TODO";

    public static final String FILESEARCH_TOKEN_FIXME = "FIXME";
}
