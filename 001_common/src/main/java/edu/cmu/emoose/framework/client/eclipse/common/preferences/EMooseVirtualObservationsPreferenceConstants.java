/*
 * Preference keys and default values for the three on/off switches that control which virtual
 * observations are tracked; each key string equals its constant's name.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

/**
 * Preferences for Virtual Observations tracking  
 * 
 *
 */

public class EMooseVirtualObservationsPreferenceConstants {
	
	public static final String P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS="P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS";
	/**
	 * This default is a boxed Boolean, unlike the two primitive defaults below; it is unboxed when
	 * passed to setDefault, so all three reach the store as booleans.
	 */
	public static final Boolean PVAL_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS=true;
	
	public static final String P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS="P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS";
	public static final boolean PVAL_EMOOSE_VIRTUALOBSERVATIONS_TRACK_STUB_TODO_COMMENTS=true;
	
	public static final String P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS="P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS";
	public static final boolean PVAL_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS=true;

}
