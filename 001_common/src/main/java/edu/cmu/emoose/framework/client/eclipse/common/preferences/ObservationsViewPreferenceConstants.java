/*
 * Holds the preference store keys (P_ names) and either their default colors or their allowed
 * stored values (PVAL_ names). Each color key is paired with an RGB default that the initializer
 * registers. The four rendering values are the only choices the appearance page offers for
 * P_COMPLETED_OBSERVATIONS_RENDERING. The key strings are the storage names, so changing one means
 * values saved under the old string are no longer found.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import org.eclipse.swt.graphics.RGB;

public class ObservationsViewPreferenceConstants {
	
	/**
	 * The connections page uses this same literal directly, so the two must stay identical.
	 */
	public static final String P_OBSERVATIONSVIEW_ENABLED = "p_observationsview_enabled";

	/**
	 * The stored key is "p_completed_requested", also typed literally on the connections page.
	 */
	public static final String P_OBSERVATIONS_COMPLETED_REQUESTED = "p_completed_requested";
	
	/**
	 * The stored key string is "p_completed_rendered", which is not the same as the constant's
	 * name.
	 */
	public static final String P_COMPLETED_OBSERVATIONS_RENDERING = "p_completed_rendered";
	
	/**
	 * These strings, not the radio labels, are what ends up in the store.
	 */
	public static final String PVAL_COMPLETED_OBSERVATIONS_RENDERING_NORMAL = "pval_completed_rendered_normal";
	public static final String PVAL_COMPLETED_OBSERVATIONS_RENDERING_COLOR = "pval_completed_rendered_color";
	public static final String PVAL_COMPLETED_OBSERVATIONS_RENDERING_STRIKEOUT = "pval_completed_rendered_strikeout";
	public static final String PVAL_COMPLETED_OBSERVATIONS_RENDERING_STRIKEOUT_COLOR = "pval_completed_rendered_strikeout_color";
	
	public static final String P_DEFAULT_OBSERVATION_BACKGROUND = "p_default_observation_background";
	/**
	 * RGB components each range 0 to 255; this default is white.
	 */
	public static final RGB PVAL_DEFAULT_OBSERVATION_BACKGROUND = new RGB(255,255,255);
	
	public static final String P_HIGHLIGHTED_OBSERVATION_BACKGROUND = "p_highlighted_observation_background";
	/**
	 * Red and green at full with no blue gives yellow.
	 */
	public static final RGB PVAL_HIGHLIGHTED_OBSERVATION_BACKGROUND = new RGB(255,255,0);

	public static final String P_OBJECTIVE_OBSERVATION_FOREGROUND = "p_objective_observation_foreground";
	public static final RGB PVAL_OBJECTIVE_OBSERVATION_FOREGROUND = new RGB(0,0,0);

	public static final String P_INACTIVE_OBJECTIVE_OBSERVATION_FOREGROUND = "p_inactive_objective_observation_foreground";
	/**
	 * Equal components of 100 give a mid grey for inactive objective text.
	 */
	public static final RGB PVAL_INACTIVE_OBJECTIVE_OBSERVATION_FOREGROUND = new RGB(100, 100, 100);

	public static final String P_SUBJECTIVE_OBSERVATION_FOREGROUND = "p_subjective_observation_foreground";
	public static final RGB PVAL_SUBJECTIVE_OBSERVATION_FOREGROUND = new RGB(0,80,0);

	public static final String P_INACTIVE_SUBJECTIVE_OBSERVATION_FOREGROUND = "p_inactive_subjective_observation_foreground";
	/**
	 * Inactive subjective, inactive to-do and task background all default to the same
	 * (204,204,255).
	 */
	public static final RGB PVAL_INACTIVE_SUBJECTIVE_OBSERVATION_FOREGROUND = new RGB(204,204,255);
	
	public static final String P_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND = "p_subjective_observation_todo_foreground";
	public static final RGB PVAL_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND = new RGB(0,0,160);

	public static final String P_INACTIVE_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND = "p_inactive_subjective_observation_todo_foreground";
	public static final RGB PVAL_INACTIVE_SUBJECTIVE_OBSERVATION_TODO_FOREGROUND = new RGB(204,204,255);

	public static final String P_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND = "p_subjective_observation_bug_foreground";
	public static final RGB PVAL_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND = new RGB(200,0,0);

	public static final String P_INACTIVE_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND = "p_inactive_subjective_observation_bug_foreground";
	/**
	 * Inactive bug text defaults to a pale red, lighter than the active (200,0,0).
	 */
	public static final RGB PVAL_INACTIVE_SUBJECTIVE_OBSERVATION_BUG_FOREGROUND = new RGB(255,204,204);

	public static final String P_SUBJECTIVE_OBSERVATION_TASK_BACKGROUND = "p_subjective_observation_task_background";
	public static final RGB PVAL_SUBJECTIVE_OBSERVATION_TASK_BACKGROUND = new RGB(204,204,255);

	public static final String P_SUBJECTIVE_OBSERVATION_MINITASK_BACKGROUND = "p_subjective_observation_minitask_background";
	public static final RGB PVAL_SUBJECTIVE_OBSERVATION_MINITASK_BACKGROUND = new RGB(238,238,255);

}
