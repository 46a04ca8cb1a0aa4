package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.observations.types.IObservationTypeRepresentation;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.TitledListPopup;

import java.util.List;
import java.util.Vector;

/**
 * Short list popup for picking an observation type; row 0 asks for the full dialog, and
 * visibleListTypeIds is index-aligned with list.
 */
public class ObservationTypeSelectionShortPopup extends TitledListPopup {

	public static final String LABEL_DIALOG_REQUESTED = "(Open dialog with more options and types)";
	public static final String TYPE_ID_DIALOG_REQUESTED = "DIALOG_REQUESTED";

	/**
	 * The size check runs before each add, so the list can reach 11 entries including the dialog
	 * row.
	 */
	public static final int MAX_ITEMS_IN_TYPELIST = 10;
	
	protected Vector<String> visibleListLabels;
	protected Vector<String> visibleListTypeIds;
	
	protected String lastSelectedTypeId = null;
	
	public ObservationTypeSelectionShortPopup(String shellTitle, String queryText) {
		super(shellTitle, queryText);
	}
	
	/* (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.TitledListPopup#populateListAndSetup()
	 */
	@Override
	protected void populateListAndSetup() {
		visibleListLabels = new Vector<String>();
		visibleListTypeIds = new Vector<String>();

		ObservationTypeRepresentationsManager typeManager = 
			ObservationTypeRepresentationsManager.getInstance();

		// First item indicates that the user wants to open the full dialog
		list.add(LABEL_DIALOG_REQUESTED);
		visibleListLabels.add(LABEL_DIALOG_REQUESTED);
		visibleListTypeIds.add(TYPE_ID_DIALOG_REQUESTED);

		// Then adds elements at the top from the
		// bucket collection for observation types that mostly sorts
		// the most used types to the top
        Vector<String> usedElements = typeManager
        .getBucketCollectionOfTypeUsage()
        .getSortedElements(false, false);

        for(String typeId : usedElements) {
        	// Checked before adding, so one more entry is still added when the size equals the
        	// limit.
        	if(visibleListTypeIds.size() > MAX_ITEMS_IN_TYPELIST) {
        		// Do not add any more (avoids long unnecessary lists)
        		break;
        	}
        	
        	IObservationTypeRepresentation type = typeManager.getType(typeId);
        	// Unknown ids are logged and skipped so that one bad usage entry does not break the
        	// list.
        	if(type == null) {
        		EMooseConsoleLog.error("Unrecognized type "+typeId);
        		continue;
        	}
        	if(!type.isUserSelectable())
        		continue; // Item will not be shown, and not included in topmost used elements either
        	
    		String shortName = type.getShortName();
    		visibleListLabels.add(shortName);
    		list.add(shortName);
    		visibleListTypeIds.add(typeId);
        }

        // Then adds (if not already present on list) the short typenames of the quickselectable types
        List<String> typesForQuickSelection = typeManager.getTypeIdsForQuickSelection();
		for(String typeId : typesForQuickSelection) {
			if(visibleListTypeIds.size() > MAX_ITEMS_IN_TYPELIST) {
        		// Do not add any more (avoids long unnecessary lists)
        		break;
        	}
			
			// Skips types already added from the usage list, which avoids duplicate rows.
			if(visibleListTypeIds.contains(typeId))
				continue;

			IObservationTypeRepresentation type = typeManager.getType(typeId);
			if(type == null)
				continue; // Item will not be shown

			String shortName = type.getShortName();
			visibleListLabels.add(shortName);
			list.add(shortName);
			visibleListTypeIds.add(typeId);
		}

		// Selects the second element as default, as the first one is the request to open full dialog
		list.setSelection(1);
	}

	/**
	 * Records the type id on every selection change, not only on confirmation.
	 */
	@Override
	protected void handleSelectionApproval(int selectionIndex) {
		// Overridden so that when using arrow up/down we already store the
		// selected type id in this class
		lastSelectedTypeId = visibleListTypeIds.get(selectionIndex);
	}

	public String getLastSelectedTypeId() {
		return lastSelectedTypeId;
	}
	
	@Override
	protected void onConfirmed() {
		int selectionIndex = list.getSelectionIndex();
		// Row 0 yields TYPE_ID_DIALOG_REQUESTED, which signals that the full dialog should be
		// opened.
		confirmedSelectionIndex = selectionIndex;
		lastSelectedTypeId = visibleListTypeIds.get(selectionIndex);
		setConfirmed(true);
	}
}
