/*
 * Defines the planned-break observation type, whose long full name and shorter short name go to
 * the process base class.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

public class ObservationTypeRepresentationProcessPlannedBreak extends AbstractSubjectiveObservationTypeRepresentationProcess { 
	public final static String TYPE_ID = "observer.subjective.break.planned";
	
	private final static String TYPE_FULLNAME = "Taking a planned break";
	/**
	 * Shorter than the full name, for places where space is limited.
	 */
	private final static String TYPE_SHORTNAME = "Breaking";
	
	public ObservationTypeRepresentationProcessPlannedBreak()  {
		super(  TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
