package edu.cmu.emoose.framework.common.observations.types;

/**
 * A type of observation described by its id and names; users may select it unless a subclass
 * says otherwise.
 */
public class GenericObservationTypeRepresentation implements IObservationTypeRepresentation {

	private final String id;
	private final String fullName;
	private final String shortName;

	public GenericObservationTypeRepresentation(String id, String fullName, String shortName) {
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

	public boolean isUserSelectable() {
		// Subclasses override this to keep a type out of the user's choices.
		return true;
	}

	@Override
	public String toString() {
		// Lists and logs show the id, not a name.
		return id;
	}
}
