package edu.cmu.emoose.framework.client.eclipse.contextual.functionality;

import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.updatejob.ContextualDirectivesFunctionalityRoutineUpdateJob;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.ContextualDirectivesModelFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.ContextualDirectivesUIFactory;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.IContextualDirectivesUI;

/**
 * Brings up the contextual directives functionality: creates the model, the UI that decorates the
 * Java editors and the routine update job that joins them, and schedules the job. The model is
 * kept so the hover can build its information from it.
 */
public class ContextualDirectivesFunctionalityStartup {

	/**
	 * The model created by the last startup; null before any startup.
	 */
	private static IContextualDirectivesModel contextualDirectivesModel = null;

	/**
	 * Null until startup has run; the hover checks for that before using it.
	 */
	public static IContextualDirectivesModel getContextualDirectivesModel() {
		return contextualDirectivesModel;
	}

	public ContextualDirectivesFunctionalityStartup() {
	}

	public void startup() {
		// Each call creates a new model, UI and job.
		IContextualDirectivesModel model = ContextualDirectivesModelFactory.createContextualDirectivesModel();
		IContextualDirectivesUI ui = ContextualDirectivesUIFactory.createContextualDirectivesUI(model);

		// The job uses the model and UI without null checks, so both are set before it is scheduled.
		ContextualDirectivesFunctionalityRoutineUpdateJob updateJob = new ContextualDirectivesFunctionalityRoutineUpdateJob("Contextual directives routine update");
		updateJob.setContextualDirectivesModel(model);
		updateJob.setContextualDirectivesUI(ui);
		// It reschedules itself every 250 ms, so it is kept out of the progress view.
		updateJob.setSystem(true);

		// Published before the job is scheduled, so the hover can use the model once decorations
		// appear.
		contextualDirectivesModel = model;
		updateJob.schedule(updateJob.getInitialSchedulingInterval());
	}
}
