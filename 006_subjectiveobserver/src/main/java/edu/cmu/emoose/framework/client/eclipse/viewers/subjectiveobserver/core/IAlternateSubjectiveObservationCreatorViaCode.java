package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core;

import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;

/**
 * Interface attempts to generalize the act of contributing an alternate method for creating a subjective observation in an embedded setting
 *
 */
public interface IAlternateSubjectiveObservationCreatorViaCode  {

	/**
	 * This returns the text which is appended to the subjective observation query string, when in eclipse
	 *  
	 * @return the text which is appended to the query string when a user is asked if they want to create a subjective observation manually
	 */
	String getQueryStringForEmbeddedAlternativeToSubjectiveObservations();
	
	/**
	 * Create an embedded version of the subjective observation
	 * @param moProxy
	 * @return True if moProxy was successfully embedded, false otherwise
	 */
	boolean createEmbeddedVersionOfSubjectiveObservation(IObservationEvent moProxy, EclipseContext context);
	
	/**
	 * Based on the type of the observation-type, return whether it should be embedded
	 * @param specialOperationTypeString The type of the observation
	 * @return boolean, true if the type supports embedding
	 */
	boolean isEmbeddableObservationType(String specialOperationTypeString);
	
	/**
	 * Check whether user should be asked if they want to embed a comment, or should just embed the comment without asking
	 * @return true to embed without asking
	 */
	boolean shouldAlwaysEmbedWithoutAsking();
}
