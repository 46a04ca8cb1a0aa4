/*
 * Builds the actions and the context menu of the eMoose trim control for the lightweight product.
 * createActions lets the superclass create the inherited actions, then adds a reconfiguration
 * action and three toggles. Each toggle is bound to a boolean key in the contextual directives
 * plugin's preference store. fillContextMenu lays out named groups and an Expert submenu and
 * appends both the new and the inherited actions to them. It reads the fields that createActions
 * assigns, so it depends on createActions having run first.
 */
package edu.cmu.emoose.framework.eclipse.product.lightweight.ui.trim;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.ui.trim.AbstractEMooseTitleTrimControlWithDefaultOperations;
import edu.cmu.emoose.framework.client.eclipse.contextual.functionality.ContextualDirectivesFunctionalityPlugin;
import edu.cmu.emoose.framework.eclipse.product.lightweight.ui.trim.actions.PerformReconfigurationAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.BooleanPropertyAction;

/**
 * EMooseTitleTrimControlForLightweight provides the actions and the context
 * menu of the eMoose trim control for the lightweight product.
 * 
 */
public class EMooseTitleTrimControlForLightweight extends AbstractEMooseTitleTrimControlWithDefaultOperations {

	
	/**
	 * super.createActions runs first, so the inherited fields used by fillContextMenu exist. An
	 * exception is logged and ends the method, leaving any later fields unassigned.
	 */
	@Override
	protected void createActions() {

		try{
	
			super.createActions();
			
			// Stored in a private field because the superclass declares no field for this action.
			performReconfigurationAction = new PerformReconfigurationAction();
			performReconfigurationAction.setText("Review eMoose introduction screen");
			performReconfigurationAction.setToolTipText("Present the eMoose introduction screens which were shown when it was first installed.");
			
			
			/////// CODE ANNOTATIONS SHOW THEM IN SOURCE CODE
			toggleCreateAnnotationsForSelections = new BooleanPropertyAction(  
					"Decorate directives and reminders when they appear in the code", 
					ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore(),
					"p_contextual_directives_local_annotations");
			
			// A BooleanPropertyAction flips the boolean stored under its key each time it is run,
			// so these toggles write straight into the contextual directives preferences.
			toggleCreateAnnotationsForSelections.setToolTipText("Whether to decorate directives and reminders");
			
			toggleCreateAnnotationsForReferences = new BooleanPropertyAction(
					"Decorate calls whose targets have associated directives and reminders",  
					ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore(),
					"p_contextual_directives_invocation_annotations");
			
			toggleCreateAnnotationsForReferences.setToolTipText("Whether to decorate calls");
	
			toggleVisibleInvokedDynamicElements = new BooleanPropertyAction(  
					"Decorate calls if a possible dynamic target includes directives (may reduce performance)", 
					ContextualDirectivesFunctionalityPlugin.getDefault().getPreferenceStore(),
					"p_contextual_directives_include_dynamic");
			
			// This toggle controls decoration of calls whose possible dynamic targets have
			// observations. The tooltip warns that it may slow Eclipse down and may show types
			// that are never instantiated in the context.
			toggleVisibleInvokedDynamicElements.setToolTipText("Include observations on elements which may be dynamically invoked by elements in the context. May significantly slow down Eclipse and present types that are not actually instantiated in this context");

			
		}catch (Exception e){
			EMooseConsoleLog.printStackTrace(e);
		}
	}
	

	/**
	 * Adds all the actions created in <code>createActions</code> to the
	 * given menu.
	 */
	protected void fillContextMenu(MenuManager manager) {
		
		
		//// GENERAL ACTIONS	
		manager.add(new GroupMarker("General"));
	
		
		// The order of the markers sets the order of the menu sections. Items appended later land
		// in their named group, wherever the append call appears.
		manager.add(new GroupMarker("CodeAnnotations"));
		manager.add(new GroupMarker("Observations"));
		
		manager.add(new GroupMarker("Expert"));
		
		
		manager.add(new GroupMarker("Debug"));
	
		
		// Other plug-ins can contribute their actions here
		manager.appendToGroup("General", new Separator("General"));
		
		manager.appendToGroup("CodeAnnotations", new Separator("CodeAnnotations"));
		// Each separator is appended before that group's actions, so it appears at the top of its
		// section. Observations gets no separator.
		manager.appendToGroup("Debug", new Separator("Debug"));
		manager.appendToGroup("Expert", new Separator("Expert"));
		
		//// GENERAL OPERATIONS
		
		manager.appendToGroup("General", performReconfigurationAction);

		// This action, like the toggles and logging actions below, is created by the superclass
		// and not in this class.
		manager.appendToGroup("General", actionPromptAndLoadPackagedObservations);
		
		//// CODE ANNOTATIONS
		
		manager.appendToGroup("CodeAnnotations", toggleCreateAnnotationsForSelections);
		manager.appendToGroup("CodeAnnotations", toggleCreateAnnotationsForReferences);
		manager.appendToGroup("CodeAnnotations", toggleVisibleInvokedDynamicElements);
		
		manager.appendToGroup("Observations", toggleLocalTagsTracking);
		manager.appendToGroup("Observations", toggleTodoCommentsTracking);

		//// EXPERT OPTIONS
		
		MenuManager subMenuExpert    = new MenuManager("Expert");
		subMenuExpert.add(new GroupMarker("Logging"));
		subMenuExpert.add(new GroupMarker("Collections"));
		
		// The submenu uses the same marker-then-append pattern as the main menu, so Logging items
		// come before Collections items.
		subMenuExpert.appendToGroup("Logging", new Separator("Logging"));
		
		subMenuExpert.appendToGroup("Collections", new Separator("Collections"));
		
		
		subMenuExpert.appendToGroup("Logging", toggleLogStandardToConsole);
		subMenuExpert.appendToGroup("Logging", toggleLogCriticalToConsole);
		subMenuExpert.appendToGroup("Logging", toggleLogWarningsToConsole);		
		subMenuExpert.appendToGroup("Logging", toggleLogErrorsToConsole);

		subMenuExpert.appendToGroup("Collections", exportObservationsCollection);		
		subMenuExpert.appendToGroup("Collections", loadObservationsCollection);		
				
		// The Expert submenu is attached only when it has contributions, so an empty submenu is
		// never shown in the Expert group.
		if (subMenuExpert.isEmpty()== false) manager.appendToGroup("Expert", subMenuExpert); 

				
	}

	
	/**
	 * Assigned in createActions and read in fillContextMenu.
	 */
	private PerformReconfigurationAction performReconfigurationAction;
	
	
}
