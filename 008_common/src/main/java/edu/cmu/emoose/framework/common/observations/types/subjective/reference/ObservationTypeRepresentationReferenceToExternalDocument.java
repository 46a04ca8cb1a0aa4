/*
 * Defines the external-document reference type, whose fixed id and names go to the reference base
 * class through the no-argument constructor.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective.reference;

public class ObservationTypeRepresentationReferenceToExternalDocument extends AbstractSubjectiveObservationTypeRepresentationReference { 
	/**
	 * Differs from the URL reference id only in its externaldoc segment.
	 */
	public final static String TYPE_ID = "observer.subjective.reference.externaldoc.consult";
	private final static String TYPE_FULLNAME = "Reference to external document";
	private final static String TYPE_SHORTNAME = "Referring to document";
	
	public ObservationTypeRepresentationReferenceToExternalDocument()  {
		super( TYPE_ID, TYPE_FULLNAME, TYPE_SHORTNAME );
	}
}
