/*
 * Defines the URL reference type, with fixed id and names passed to the reference base class by
 * the no-argument constructor.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.reference;

public class ObservationTypeRepresentationReferenceToURL extends AbstractSubjectiveObservationTypeRepresentationReference { 
	/**
	 * Differs from the external-document id only in its externalurl segment.
	 */
	public final static String TYPE_ID = "observer.subjective.reference.externalurl.consult";
	private final static String TYPE_FULLNAME = "Reference to URL";
	private final static String TYPE_SHORTNAME = "Referring to URL";
	
	public ObservationTypeRepresentationReferenceToURL()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
