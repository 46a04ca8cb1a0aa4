/*
 * Holds the string identifiers of the observation annotation types and answers whether a type ID
 * is one of them. The standard types apply to general observations, and the reference types to
 * observations tied to a code reference. Callers test a type by passing its ID to the membership
 * check, which scans the fixed array of known types.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

public class AnnotationConstants {
    /**
     * Every identifier in this class begins with this prefix, so a prefix test on it matches all
     * of them, including IDs that carry extra suffixes.
     */
    public static final String ANNOTATION_TYPE_PREFIX = "edu.cmu.emoose.annotation";
    public static final String ANNOTATION_TYPE_STANDARD_SUBJECTIVE_BUGS = "edu.cmu.emoose.annotation.general.observations.subjective.bug";
    public static final String ANNOTATION_TYPE_STANDARD_SUBJECTIVE_TODOS = "edu.cmu.emoose.annotation.general.observations.subjective.todo";
    public static final String ANNOTATION_TYPE_STANDARD_SUBJECTIVE_CRITICALKNOWLEDGE = "edu.cmu.emoose.annotation.general.observations.subjective.criticalKnowledge";
    public static final String ANNOTATION_TYPE_STANDARD_SUBJECTIVE = "edu.cmu.emoose.annotation.general.observations.subjective";
    public static final String ANNOTATION_TYPE_STANDARD_OBJECTIVE = "edu.cmu.emoose.annotation.general.observations.objective";

    public static final String ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_BUGS = "edu.cmu.emoose.annotation.codereference.observations.subjective.bug";
    public static final String ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_TODOS = "edu.cmu.emoose.annotation.codereference.observations.subjective.todo";
    public static final String ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_CRITICALKNOWLEDGE = "edu.cmu.emoose.annotation.codereference.observations.subjective.critical";
    public static final String ANNOTATION_TYPE_REFERENCE_SUBJECTIVE = "edu.cmu.emoose.annotation.codereference.observations.subjective.noncritical";
    public static final String ANNOTATION_TYPE_REFERENCE_OBJECTIVE = "edu.cmu.emoose.annotation.general.observations.objective";

    /**
     * The membership check compares only against the entries listed here, so a new observation
     * type must be added to this array as well as declared above.
     */
    public static final String[] ANNOTATION_TYPES_FOR_OBSERVATION = {
		ANNOTATION_TYPE_STANDARD_SUBJECTIVE_BUGS,
		ANNOTATION_TYPE_STANDARD_SUBJECTIVE_TODOS,
		ANNOTATION_TYPE_STANDARD_SUBJECTIVE_CRITICALKNOWLEDGE,
		ANNOTATION_TYPE_STANDARD_SUBJECTIVE,
		ANNOTATION_TYPE_STANDARD_OBJECTIVE,
		ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_BUGS,
		ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_TODOS,
		ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_CRITICALKNOWLEDGE,
		ANNOTATION_TYPE_REFERENCE_SUBJECTIVE,
		ANNOTATION_TYPE_REFERENCE_OBJECTIVE
    };
    
    /**
     * This method determines whether the given type ID is an observation annotation type.
     * @param typeId The ID for the type to check for.
     * @return Whether the type in question is one of the annotation types that is an
     * observation type.
     */
    public static boolean isObservationAnnotationType(String typeId) {
    	// Linear scan using exact, case-sensitive equality, so a type ID that extends an entry
    	// with a further suffix does not match; a null typeId throws NullPointerException because
    	// equals is called on it.
    	for (String annty : ANNOTATION_TYPES_FOR_OBSERVATION) {
    		if (typeId.equals(annty)) {
    			return true;
    		}
    	}
    	// Reached only when no entry in the array matched, including when the array is empty.
    	return false;
    }
    
}
