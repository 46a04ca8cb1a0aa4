package edu.cmu.emoose.framework.common.utils.eclipse;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Static helpers for wiring workbench commands to JFace actions.
 */
public class EclipseCommandUtils {

	/**
	 * Associates a command with an action, so call the action's run method when the command is invoked.
	 * @param action
	 * @param commandId
	 * @param site
	 */
	public static void connectCommandToAction(final IAction action, final String commandId, final IWorkbenchPartSite site) {

		// This is set before the service lookups, so the action carries the command id even if
		// handler registration below fails.
		action.setActionDefinitionId(commandId);

		final IAction theAction = action;

		//Establish parent to child relationship between
		// the action and the command handler
		try {

			// Now wrap this in a handler for the command service

			ICommandService commandService = (ICommandService) site.getService(ICommandService.class);

			Command scmd = commandService.getCommand(commandId);

			// An undefined command is rejected. The exception is caught below and only printed, so
			// no handler is activated.
			if (!scmd.isDefined())
				throw new RuntimeException("Command " + commandId + " not defined");

			// Now that we have the command, see if we can bind it to an action

			IHandlerService handlerService = (IHandlerService) site.getService(IHandlerService.class);

			IHandler handler = new AbstractHandler() {

				public Object execute(ExecutionEvent event1) throws ExecutionException {
					// The execution event is ignored and null is returned; all work is delegated
					// to the action.
					theAction.run();
					return null;
				}

			};

			// The returned activation is not kept, so this helper gives no way to deactivate the
			// handler later.
			handlerService.activateHandler(commandId, handler);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
