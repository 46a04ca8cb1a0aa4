package edu.cmu.emoose.framework.client.eclipse.contextual.ui;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.impl.ContextualDirectivesUIImplForJava;

/**
 * This class defines factory methods for creating instances of the contextual
 * directives UI. Currently, only an Eclipse Java version of the UI is created.
 * 
 * 
 */
public class ContextualDirectivesUIFactory {

	/**
	 * Creates a new instance of the contextual directives UI, and associates it
	 * to the given data model.
	 * 
	 * @param contextualDirectivesModel
	 *            The data model that should be associated to the UI
	 * @return A new instance of the contextual directives UI
	 */
	public static IContextualDirectivesUI createContextualDirectivesUI(IContextualDirectivesModel contextualDirectivesModel) {
		// The concrete Java implementation is the only one this factory ever builds, whatever the
		// model passed in.
		ContextualDirectivesUIImplForJava uiImpl = new ContextualDirectivesUIImplForJava();

		// Initialization runs before the model is attached, so initialize must not depend on the
		// model being set.
		uiImpl.initialize();

		// Associate the given data model with this UI instance.
		uiImpl.setContextualDirectivesModel(contextualDirectivesModel);

		// Callers see only the interface; the model may be null here, since nothing in this method
		// checks it.
		return uiImpl;
	}

}
