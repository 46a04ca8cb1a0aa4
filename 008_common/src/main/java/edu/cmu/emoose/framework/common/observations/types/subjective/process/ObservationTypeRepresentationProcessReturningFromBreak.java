/*
 * Defines the returned-from-break observation type, the third member of the break id prefix, built
 * through the process base class.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.process;

public class ObservationTypeRepresentationProcessReturningFromBreak extends AbstractSubjectiveObservationTypeRepresentationProcess {
	
	/**
	 * Shares the break prefix with the planned and unplanned break ids, so a prefix match on it
	 * selects all three.
	 */
	public final static String TYPE_ID = "observer.subjective.break.returned";
	
	private final static String TYPE_FULLNAME = "Returned from break";
	private final static String TYPE_SHORTNAME = "Returned";

	public ObservationTypeRepresentationProcessReturningFromBreak()  {
		super(TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME  );
	}

}
