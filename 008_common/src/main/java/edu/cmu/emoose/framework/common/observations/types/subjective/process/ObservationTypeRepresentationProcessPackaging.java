/*
 * Defines the packaging observation type, with fixed id and names handed to the process base class
 * by the no-argument constructor.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

public class ObservationTypeRepresentationProcessPackaging extends AbstractSubjectiveObservationTypeRepresentationProcess {
	/**
	 * Public so callers can match this type by id; the display names stay private.
	 */
	public final static String TYPE_ID = "observer.subjective.process.packaging";
	
	private final static String TYPE_FULLNAME = "Packaging";
	private final static String TYPE_SHORTNAME = "Packaging";

	public ObservationTypeRepresentationProcessPackaging()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME  );
	}
}
