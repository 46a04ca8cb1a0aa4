/*
 * Chooses the foreground color, background color and font for an observation, based on whether it
 * is subjective or objective, its type id, whether the markings model reports it complete, whether
 * its id is locally highlighted, and plugin preferences. Colors are created once in the
 * constructor from preference values, while the completion rendering preference is read on each
 * call. That preference drives two independent effects: values containing color switch
 * getForeground to the inactive colors, and values containing strikeout make getFont return an
 * italic font.
 */
package edu.cmu.emoose.framework.client.eclipse.common.ui;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.ObservationRatingsUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.common.observations.subjective.SubjectiveObservationConstants;

import java.util.Set;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class ObservationFontAndColorProvider
{
	/**
	 * Device on which all Color objects are created.
	 */
	protected Display display;
	
	/**
	 * When false, subjective observations never get the highlight background even if their id is
	 * highlighted; objective observations ignore this flag.
	 */
	public boolean actuallyRenderLocalHighlighting = false;
	
	/**
	 * Each color stays null until its line in loadColorsFromPreferences succeeds; an exception
	 * partway leaves the later ones null.
	 */
	protected Color colorDefaultObservationBackground = null;
	protected Color colorHighlightedObservationBackground = null;
	protected Color colorObjectiveObservationForeground = null;
	protected Color colorSubjectiveObservationForeground = null;
	protected Color colorSubjectiveObservationTodoForeground = null;
	protected Color colorSubjectiveObservationBugForeground = null;
	protected Color colorSubjectiveObservationTaskBackground = null;
	protected Color colorSubjectiveObservationMinitaskBackground = null;
	
	
	/**
	 * Model singleton captured at construction; getForeground and getFont take the markings model
	 * from it.
	 */
	IObservationsModel observationsModel = null;

	public ObservationFontAndColorProvider(Display display)
	{
		this.display = display;
		// Colors load before the model and store fields are set; loadColorsFromPreferences fetches
		// its own store, so it does not rely on them.
		loadColorsFromPreferences();
		
		observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
		preferenceStore = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
	}
	
	private void loadColorsFromPreferences()
	{
		try
		{
			IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
			
			// Each key holds an RGB value read through PreferenceConverter and turned into a new
			// Color on the display.
			colorDefaultObservationBackground = new Color(display, PreferenceConverter.getColor(store, "p_default_observation_background"));
			colorHighlightedObservationBackground = new Color(display, PreferenceConverter.getColor(store, "p_highlighted_observation_background"));
			colorObjectiveObservationForeground = new Color(display, PreferenceConverter.getColor(store, "p_objective_observation_foreground"));
			colorSubjectiveObservationForeground = new Color(display, PreferenceConverter.getColor(store, "p_subjective_observation_foreground"));
			
			// The completed-state colors come from the p_inactive_ keys.
			colorCompletedObjectiveObservationForeground = new Color(display, PreferenceConverter.getColor(store, "p_inactive_objective_observation_foreground"));
			colorCompletedSubjectiveObservationForeground = new Color(display, PreferenceConverter.getColor(store, "p_inactive_subjective_observation_foreground"));

			colorSubjectiveObservationTodoForeground = new Color(display, PreferenceConverter.getColor(store, "p_subjective_observation_todo_foreground"));
			colorSubjectiveObservationBugForeground = new Color(display, PreferenceConverter.getColor(store, "p_subjective_observation_bug_foreground"));

			colorCompletedSubjectiveObservationTodoForeground = new Color(display, PreferenceConverter.getColor(store, "p_inactive_subjective_observation_todo_foreground"));
			colorCompletedSubjectiveObservationBugForeground = new Color(display, PreferenceConverter.getColor(store, "p_inactive_subjective_observation_bug_foreground"));

			colorSubjectiveObservationTaskBackground = new Color(display, PreferenceConverter.getColor(store, "p_subjective_observation_task_background"));
			colorSubjectiveObservationMinitaskBackground = new Color(display, PreferenceConverter.getColor(store, "p_subjective_observation_minitask_background"));
		}
		catch (Exception e)
		{
			// Errors are logged and not rethrown, so construction completes even when some colors
			// could not be created.
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	
	IPreferenceStore preferenceStore = null;
	
	
	public Color getForeground(IObservation observation)
	{
		IObservationsMarkingModel markingModel = observationsModel.getObservationsMakingModel();
		
		boolean isCompleted = markingModel.isObservationComplete(observation);
		
		// Completed observations get their own color only if the rendering preference asks for color
		boolean colorCompleted = false;
		
		if (isCompleted)
		{
			// Read on every call, so a change to the rendering mode applies to the next call
			// without rebuilding this provider.
			Preferences prefs = ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
			
			String renderingMode = prefs.getString("p_completed_rendered");

			// Only the two values containing color enable the inactive colors; with plain
			// strikeout the normal color is kept and getFont alone styles the row.
			if (renderingMode.equals("pval_completed_rendered_color") || renderingMode.equals("pval_completed_rendered_strikeout_color"))
			{
		        colorCompleted = true;
			}
		}

		
		if (observation instanceof ISubjectiveObservation)
		{	
			// A null average leaves roundedRating null; the helper methods below accept null.
			Double rating = markingModel.calculateObservationRawRatingAverage(observation);
			Integer roundedRating = null;
			if (rating != null)
			{
				roundedRating = ObservationRatingsUtilities.getRoundedRating(rating);
			}	
			
			String type = observation.getTypeId();
			
			if (SubjectiveObservationConstants.isTypeConsideredBug(type))
			{
				// A completed bug under a color mode gets the inactive bug color; under any other
				// mode it gets the same color as an open bug.
				if (isCompleted)
				{
					if (colorCompleted)
					{
						return colorCompletedSubjectiveObservationBugForeground;
					}
					else
					{
						return getForegroundBug(roundedRating, colorSubjectiveObservationBugForeground);
					}
				}
				else
				{
					return getForegroundBug(roundedRating, colorSubjectiveObservationBugForeground);
				}
			}
			else if (SubjectiveObservationConstants.isTypeConsideredTodo(type) || SubjectiveObservationConstants.isHighLevelTaskType(type) || SubjectiveObservationConstants.isLowLevelTaskType(type))
			{
				if (isCompleted)
				{
					if (colorCompleted)
					{
						return colorCompletedSubjectiveObservationTodoForeground;
					}
					else
					{
						return getForegroundTodo(roundedRating, colorSubjectiveObservationTodoForeground);
					}
				}
				else
				{
					return getForegroundTodo(roundedRating, colorSubjectiveObservationTodoForeground);
				}
				
			}
			else
			{
				// Any other subjective type uses the general subjective colors by the same
				// completed and color-mode rule.
				if (isCompleted)
				{
					if (colorCompleted)
					{
						return colorCompletedSubjectiveObservationForeground;
					}
					else
					{
						return getForegroundSubjective(roundedRating, colorSubjectiveObservationForeground);
					}
				}
				else
				{
				return getForegroundSubjective(roundedRating, colorSubjectiveObservationForeground);
				}
			}
		}
		else if (observation instanceof IObjectiveObservation)
		{
			// Objective observations ignore ratings; only completion plus a color mode changes
			// their color.
			if (isCompleted)
			{
				if (colorCompleted)
				{
					return this.colorCompletedObjectiveObservationForeground;
				}
				else
				{
					return this.colorObjectiveObservationForeground;
				}
			}
			else
			{
				return this.colorObjectiveObservationForeground;
			}
		}
		else
		{
			// An observation that is neither subjective nor objective raises an exception here,
			// whereas getBackground returns null for it.
			throw new RuntimeException("Unknown observation type: " + observation.getClass().toString());
		}
	}
	
	public Color getBackground(IObservation observationObject)
	{
		if (observationObject instanceof ISubjectiveObservation)
		{
			ISubjectiveObservation observation = (ISubjectiveObservation)observationObject;
			
			Set<Long> highlightedIdentifiers = ObservationsClientCommon.getObservationsModelSingletonInstance().getLocalHighlightedObservationIdentifiers();
			// Highlighting takes priority over the task backgrounds, but only when
			// actuallyRenderLocalHighlighting is true; the id checked is that of the associated
			// observation event.
			if (highlightedIdentifiers.contains(observation.getAssociatedObservationEvent().getUniqueId()) && actuallyRenderLocalHighlighting)
			{
				return colorHighlightedObservationBackground;
			}
			
			String observationType = observation.getTypeId();

			// Task backgrounds need the type's background hint to be true; for example a
			// high-level task type whose hint is false falls through to the default background.
			if (SubjectiveObservationConstants.isHighLevelTaskType(observationType) && SubjectiveObservationConstants.getBackgroundColorHintForType(observationType))
			{
				return colorSubjectiveObservationTaskBackground;
			}
			else if (SubjectiveObservationConstants.isLowLevelTaskType(observationType) && SubjectiveObservationConstants.getBackgroundColorHintForType(observationType))
			{
				return colorSubjectiveObservationMinitaskBackground;
			}
			else
			{
				return colorDefaultObservationBackground;
			}

		}
		else if (observationObject instanceof IObjectiveObservation)
		{
			IObjectiveObservation observation = (IObjectiveObservation)observationObject;
			
			Set<Long> highlightedIdentifiers = ObservationsClientCommon.getObservationsModelSingletonInstance().getLocalHighlightedObservationIdentifiers();
			// Objective observations are highlighted whenever their id is in the set, regardless
			// of actuallyRenderLocalHighlighting.
			if (highlightedIdentifiers.contains(observation.getAssociatedObservationEvent().getUniqueId()))
			{
				return colorHighlightedObservationBackground;
			}
			else
			{			
				return colorDefaultObservationBackground;
			}
		}
		else
		{
			return null;
		}	
	}

	public Font getFont(IObservation observation)
	{
		IObservationsMarkingModel markingModel = observationsModel.getObservationsMakingModel();
		
		boolean isCompleted = markingModel.isObservationComplete(observation);
		
		// Both flags start false, so an incomplete observation is never struck out and only type
		// or editing state can make it bold.
		boolean strikeout = false;
		boolean isBold = false;
		
		if (isCompleted)
		{			
			Preferences prefs = ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
			String renderingMode = prefs.getString("p_completed_rendered");
			
			// Only the two values containing strikeout enable it, mirroring the color check in
			// getForeground.
			if (renderingMode.equals("pval_completed_rendered_strikeout") || renderingMode.equals("pval_completed_rendered_strikeout_color"))
			{
		        strikeout = true;
			}
			
		}
		
		
		if (observation instanceof ISubjectiveObservation)
		{
			String typeId = observation.getTypeId();
			
			// Subjective observations take bold from their type's hint.
			if (SubjectiveObservationConstants.getBoldHintForType(typeId))
			{
				isBold = true;
			}
		}
		
		observation.getTypeId();
		
		// An observation being edited is bold whatever its kind or type.
		if (observation.isEditingObservation())
		{
			isBold = true;
		}
		
		// Fonts are looked up by name in the shared JFace registry, which owns them, so callers
		// must not dispose them.
		FontRegistry reg = JFaceResources.getFontRegistry();
		
		// "Strikeout" rendering is shown with the italic variant of the font
		if (isBold)
		{
			if (strikeout)
			{
				return reg.getItalic("OBSERVATIONS_VIEW_DEFAULT_FONT_BOLD");
			}
			else
			{
				return reg.get("OBSERVATIONS_VIEW_DEFAULT_FONT_BOLD");
			}
		}
		else if (strikeout)
		{
			return reg.getItalic("OBSERVATIONS_VIEW_DEFAULT_FONT");
		}
		else
		{
			// Neither bold nor strikeout applies; for example an open, non-editing subjective
			// observation whose type has no bold hint gets null.
			return null;
		}
	}
	
	public boolean isActuallyRenderLocalHighlighting()
	{
		return actuallyRenderLocalHighlighting;
	}
	
	/**
	 * Affects only getBackground calls made afterwards; this setter does not trigger a refresh.
	 */
	public void setActuallyRenderLocalHighlighting(boolean actuallyRenderLocalHighlighting)
	{
		this.actuallyRenderLocalHighlighting = actuallyRenderLocalHighlighting;
	}

	/**
	 * Colors for completed observations, loaded from the p_inactive_ preference keys.
	 */
	private Color colorCompletedObjectiveObservationForeground;
	private Color colorCompletedSubjectiveObservationForeground;
	private Color colorCompletedSubjectiveObservationTodoForeground;
	private Color colorCompletedSubjectiveObservationBugForeground;
	
	/**
	 * Protected hook called by getForeground with the rounded rating or null; subclasses can
	 * override it, and here it returns defaultColor for any rating.
	 */
	protected Color getForegroundSubjective(Integer roundedRating, Color defaultColor)
	{
		if (roundedRating == null)
		{
			return defaultColor;
		}
		else
		{
			return defaultColor;
		}
	}
	
	protected Color getForegroundTodo(Integer roundedRating, Color defaultColor)
	{
		if (roundedRating == null)
		{
			return defaultColor;
		}
		else
		{
			return defaultColor;
		}
	}
	
	/**
	 * Same hook for bug types, called with the normal bug color.
	 */
	protected Color getForegroundBug(Integer roundedRating, Color defaultColor)
	{
		if (roundedRating == null)
		{
			return defaultColor;
		}
		else
		{
			return defaultColor;
		}
	}
	
	
}
