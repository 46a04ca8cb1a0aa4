/*
 * Defines the interrupted observation type, with fixed id and names given to the process base
 * class by the no-argument constructor.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

public class ObservationTypeRepresentationProcessInterruption extends AbstractSubjectiveObservationTypeRepresentationProcess { 
	/**
	 * This id sits under the break prefix shared with the planned-break and returned types, not
	 * the process prefix.
	 */
	public final static String TYPE_ID = "observer.subjective.break.unplanned";
	
	private final static String TYPE_FULLNAME = "Interrupted";
	private final static String TYPE_SHORTNAME = "Interrupted";
	
		
	public ObservationTypeRepresentationProcessInterruption()  {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
