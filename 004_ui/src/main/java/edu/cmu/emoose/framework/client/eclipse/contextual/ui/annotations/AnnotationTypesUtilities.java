package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationTypeUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.ObservationRatingsUtilities;

import org.eclipse.jface.text.source.Annotation;

/**
 * This class presents a utility class for determining annotation type
 * identifiers, so that manipulation of these annotation types is easier
 * elsewhere in the plugin.
 * 
 * 
 */
public class AnnotationTypesUtilities {
	/**
	 * The annotation type prefix of general subjective observations that
	 * correspond to markers.
	 */
	public static final String ANNOTATION_TYPE_GENERAL_SUBJECTIVE_OBSERVATIONS_CORRESPONDING_TO_MARKERS = "edu.cmu.emoose.annotation.general.observations.subjective";

	/**
	 * This method determines the appropriate annotation type that corresponds
	 * to the given observation type, rating, and reference type.
	 * 
	 * @param archetype
	 *            The style of observation for which we should construct an
	 *            annotation object.
	 * @param isReference
	 *            Whether the annotation should correspond to an observation
	 *            that is tied to a code reference.
	 * @param isEntity
	 *            Whether the annotation corresponds to an entity; currently
	 *            not used.
	 * @param rating
	 *            The rating value to use for setting the annotation type. If
	 *            it is null or cannot be mapped to a rating suffix, a warning
	 *            is logged and null is returned.
	 * @return The annotation type string that corresponds to the given rating,
	 *         kind of observation and kind of reference (or no reference), or
	 *         null if none applies.
	 */
	public static String determineAppropriateAnnotationType(
			ObservationTypeUtilities.ObservationArchetype archetype,
			boolean isReference,
			boolean isEntity, Double rating) {
		// First, find the appropriate suffix for the given rating.
		String ratingSuffix = null;
		// A null rating leaves the suffix null and leads to the warning and null result below,
		// even for archetypes that never use the suffix.
		if (rating != null) {
			// NOTE We actually want to round the rating we are given, since we
			// only support integer rating values for annotations.
			int closestRating = ObservationRatingsUtilities
					.getRoundedRating(rating);

			// Only rounded values 1 to 5 get a suffix; for example, a rating of 0.2 or 7 falls
			// through and yields null.
			if (closestRating == 1) {
				ratingSuffix = ".rated_1";
			}
			if (closestRating == 2) {
				ratingSuffix = ".rated_2";
			}
			if (closestRating == 3) {
				ratingSuffix = ".rated_3";
			}
			if (closestRating == 4) {
				ratingSuffix = ".rated_4";
			}
			if (closestRating == 5) {
				ratingSuffix = ".rated_5";
			}
		}

		// This check runs before the archetype is looked at, so non-reference types also require a
		// valid rating.
		if (ratingSuffix == null) {
			EMooseConsoleLog
					.warning("Cannot determine rating suffix for rating "
							+ rating);
			return null;
		}

		// Pick the type by archetype; only code reference types carry the
		// rating suffix.
		if (archetype == ObservationTypeUtilities.ObservationArchetype.BUG) {
			// Standard, non-reference types are returned without the rating suffix.
			if (!isReference) {
				return AnnotationConstants.ANNOTATION_TYPE_STANDARD_SUBJECTIVE_BUGS;
			} else {
				// For example, a reference bug rated 3.4 rounds to 3 and gives the bug reference
				// base followed by .rated_3.
				return AnnotationConstants.ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_BUGS + ratingSuffix;
			}
		} else if (archetype == ObservationTypeUtilities.ObservationArchetype.TODO) {
			if (!isReference) {
				return AnnotationConstants.ANNOTATION_TYPE_STANDARD_SUBJECTIVE_TODOS;
			} else {
				return AnnotationConstants.ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_TODOS + ratingSuffix;
			}
		} else if (archetype == ObservationTypeUtilities.ObservationArchetype.CRITICAL_KNOWLEDGE) {
			if (!isReference) {
				return AnnotationConstants.ANNOTATION_TYPE_STANDARD_SUBJECTIVE_CRITICALKNOWLEDGE;
			} else {
				return AnnotationConstants.ANNOTATION_TYPE_REFERENCE_SUBJECTIVE_CRITICALKNOWLEDGE
						+ ratingSuffix;
			}
		} else if (archetype == ObservationTypeUtilities.ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE) {
			if (!isReference) {
				return AnnotationConstants.ANNOTATION_TYPE_STANDARD_SUBJECTIVE;
			} else {
				return AnnotationConstants.ANNOTATION_TYPE_REFERENCE_SUBJECTIVE + ratingSuffix;
			}
		} else if (archetype == ObservationTypeUtilities.ObservationArchetype.OBJECTIVE) {
			if (!isReference) {
				return AnnotationConstants.ANNOTATION_TYPE_STANDARD_OBJECTIVE;
			} else {
				// The objective reference type never carries a rating suffix.
				return AnnotationConstants.ANNOTATION_TYPE_REFERENCE_OBJECTIVE;
			}
		} else {
			// Unknown or null archetypes yield null without logging, unlike the rating failure
			// above.
			return null;
		}
	}

	/**
	 * This method indicates whether the given annotation conveys any actual
	 * EMoose information.
	 * 
	 * @param annotation
	 *            The annotation that should be checked as to whether this
	 *            conveyed any EMoose information.
	 * @return True if the given annotation actually conveys EMoose information
	 *         such as a reference to an observation, false otherwise.
	 */
	public static boolean isAnnotationConveyingEMooseObservations(
			Annotation annotation) {
		// This is an annotation for text selections within the code... they
		// have observations associated to them.
		if (annotation instanceof EMooseAnnotationObservationForSelectionInCode) {
			// Subclass instances, such as header and text-selection annotations, also match here.
			return true;
		}

		// This is an annotation for a reference in the code.
		if (annotation instanceof EMooseCodeReferenceCarryingObservationsAnnotation) {
			return true;
		}

		// The annotation type must be non-null, or startsWith throws.
		String annotationType = annotation.getType();

		// One of the standard subjective observation annotation types.
		if (annotationType
				.startsWith(ANNOTATION_TYPE_GENERAL_SUBJECTIVE_OBSERVATIONS_CORRESPONDING_TO_MARKERS)) {
			return true;
		}

		return false;
	}
}
