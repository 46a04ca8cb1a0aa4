/*
 * Immutable holder of a category's id and its full and short names, all set once in the
 * constructor and read back through getters.
 */
package edu.cmu.emoose.framework.common.observations.types;

/**
 * A category of observation types described by its id and names.
 */
public class GenericObservationCategoryRepresentation implements IObservationCategoryRepresentation {

	private final String id;
	private final String fullName;
	private final String shortName;

	public GenericObservationCategoryRepresentation(String id, String fullName, String shortName) {
		this.id = id;
		this.fullName = fullName;
		this.shortName = shortName;
	}

	public String getId() {
		return id;
	}

	public String getFullName() {
		return fullName;
	}

	public String getShortName() {
		return shortName;
	}

	@Override
	public String toString() {
		// Printing the category gives only its id, neither name.
		return id;
	}
}
