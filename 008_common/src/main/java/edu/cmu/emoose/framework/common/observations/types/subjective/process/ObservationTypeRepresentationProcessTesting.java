/*
 * Defines the testing observation type, with fixed id and identical full and short names passed to
 * the process base class.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

public class ObservationTypeRepresentationProcessTesting extends AbstractSubjectiveObservationTypeRepresentationProcess { 
	/**
	 * Public so other code can refer to this type by id without an instance.
	 */
	public final static String TYPE_ID = "observer.subjective.process.testing";
	private final static String TYPE_FULLNAME = "Testing";
	private final static String TYPE_SHORTNAME = "Testing";
	
	public ObservationTypeRepresentationProcessTesting()  {
		super(  TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
