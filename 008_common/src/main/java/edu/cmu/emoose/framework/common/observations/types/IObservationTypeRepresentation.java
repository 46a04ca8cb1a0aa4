package edu.cmu.emoose.framework.common.observations.types;

/**
 * Describes a type of observation (normal or soft types)
 * 
 * 
 */
public interface IObservationTypeRepresentation {

	/**
	 * Get the unique ID representing the type
	 * 
	 * @return The unique ID that is linked to the type
	 */
	public String getId();

	/**
	 * Get a full human readable name for the type
	 * 
	 * @return The human readable name
	 */
	public String getFullName();

	/**
	 * Get a shortname (less than ~20 chars) for the type suitable for gui
	 * requirements
	 * 
	 * @return The short version of the full name
	 */
	public String getShortName();

	/**
	 * Does it make sense to ask a realtime user to select this type
	 * 
	 * @return True if user should be asked to select that type
	 */
	public boolean isUserSelectable();
}
