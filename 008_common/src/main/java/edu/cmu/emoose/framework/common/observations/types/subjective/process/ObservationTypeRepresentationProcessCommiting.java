/*
 * Defines the committing observation type, whose fixed id and two display names reach the process
 * base class through the no-argument constructor.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

public class ObservationTypeRepresentationProcessCommiting extends AbstractSubjectiveObservationTypeRepresentationProcess { 
	/**
	 * Public, unlike the names, so other code can refer to this type by id without building an
	 * instance.
	 */
	public final static String TYPE_ID = "observer.subjective.process.committing";
	
	private final static String TYPE_FULLNAME = "Commiting";
	private final static String TYPE_SHORTNAME = "Commiting";
	
	public ObservationTypeRepresentationProcessCommiting()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME  );
	}
}
