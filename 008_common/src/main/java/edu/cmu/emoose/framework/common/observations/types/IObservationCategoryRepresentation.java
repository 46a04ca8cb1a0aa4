package edu.cmu.emoose.framework.common.observations.types;

/**
 * Describes a category of observation types (usally type hierarchy)
 * 
 */
public interface IObservationCategoryRepresentation {

	/**
	 * Get the unique ID representing the category
	 * 
	 * @return The unique ID that is linked to the category
	 */
	public String getId();

	/**
	 * Get a full human readable name for the category
	 * 
	 * @return The human readable name
	 */
	public String getFullName();

	/**
	 * Get a shortname (less than ~20 chars) for the category suitable for gui
	 * requirements
	 * 
	 * @return The short version of the full name
	 */
	public String getShortName();
}
