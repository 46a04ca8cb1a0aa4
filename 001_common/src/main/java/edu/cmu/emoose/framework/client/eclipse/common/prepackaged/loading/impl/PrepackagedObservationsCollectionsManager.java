package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.ServerBasedPrepackagedObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.IObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.LocalFileObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is responsible with retrieving descriptors of packaged observations collections
 * stored as local files, asking the user which of them should be used, and loading the chosen
 * ones into (or removing the others from) the current observation model.
 */
public class PrepackagedObservationsCollectionsManager 
{
	
	/**
	 * Descriptors recognized
	 */
	protected Vector<IObservationsRepositoryDescriptor> descriptors = null;

	/**
	 * Listeners that should be notified regarding the loaded items
	 */
	protected IObservationConsumptionJobListener[] listeners = null;
	
	/**
	 * Is this module to consider that the current system is part of fulll product or is it just for a dev team (which may not need some resources)
	 */
	protected boolean partOfFullProduct = false;
	
	/**
	 * Whether the dialog box asking which items to load from the resource can be skipped for next activations
	 */
	protected boolean allowSkippingOfDialogBox = true;
	
	/**
	 * Prefix to use when storing resource loders properties
	 */
	public static final String PROPID_PREFIX = "EMOOSE_PREPACKAGED_LOADSTATUS_";

	/**
	 * To save whether the user's descriptor selections should be reused on next activations
	 */
	public static final String PROPID_REMEMBER_DECISIONS_FOR_NEXT_ACTIVATION = "PROPID_REMEMBER_DECISIONS_FOR_NEXT_ACTIVATION";

	
	/**
	 * Suffix used to advice downloading from server
	 */
	private static final String SUFFIX_FROM_SERVER = "(Download most recent from server)";

	/**
	 * Suffix used to advice using local files
	 */	
	private static final String SUFFIX_FROM_LOCAL_VERSION = "(Load from local version, may be outdated)";

	/**
	 * Used to title dialogs regarding choice of descriptors to use
	 */
	private static final String DIALOG_DESCRIPTOR_CHOICE_TITLE = "eMoose Prepackaged Observations Loader";
	
	/**
	 * Used to ask for choice regarding descriptors to use
	 */
	private static final String DIALOG_DESCRIPTOR_CHOICE_QUERY_TEXT =
		"eMoose allows you to load collections of directives for popular libraries.\r"+
		"Please choose which libraries to load; note that this may affect Eclipse performance.\r"+
		"Note that collections not distributed as plug-ins can be loaded from the eMoose expert menu.\r"+
		"Press ESC to avoid retrieving anything.";

	/**
	 * Whether the loaded observations should be excluded from the outgoing and incoming events views
	 */
	protected boolean excludeIncomingEventsFromEpisodicView = false;

	/**
	 * Keeps the given array reference. If run happens without this, the file loader receives null
	 * listeners.
	 */
	public void init( IObservationConsumptionJobListener[] listeners ) 
	{
		this.listeners = listeners;
	}
	
	public void run() 
	{
		try 
		{
			// Overwrites the field, because determineDescriptorsToLoad reads the descriptors from
			// it rather than from a parameter.
			descriptors = loadDescriptors();
			// Must come first: determineDescriptorsToLoad returns null for zero descriptors, which
			// would be reported as an error below.
			if ( descriptors.isEmpty())
				return;
			
			boolean[] descriptorSelection = determineDescriptorsToLoad( allowSkippingOfDialogBox );
			
			if ( descriptorSelection == null ) 
				throw new RuntimeException("Cannot ask user about descriptors...");
			
			// An empty array means the user cancelled the dialog, so nothing is loaded or unloaded
			// and the stored selections stay unchanged.
			if ( descriptorSelection.length == 0 )
				return;
			
			// The selection array may hold one more entry than there are descriptors (the
			// "remember" checkbox). Only the first descriptors.size() entries are read.
			int i=0;
			for ( IObservationsRepositoryDescriptor descriptor : descriptors) 
			{
				// Catching per descriptor lets one failed load or unload leave the others running.
				// i is incremented before the call, so it stays aligned with the descriptor even
				// when the call throws.
				try {
					if ( !descriptorSelection[i++] ) 
					{
						unloadObservationsForDescriptor( descriptor, excludeIncomingEventsFromEpisodicView, partOfFullProduct );
					}
					else {
						loadObservationsForDescriptor( descriptor, excludeIncomingEventsFromEpisodicView, partOfFullProduct );
					}
				} catch ( Exception e ) 
				{
					e.printStackTrace();
				}
			}
		} catch( Exception e ) 
		{
			// Also catches the exception thrown when the selection could not be obtained.
			EMooseConsoleLog.printStackTrace(e);
		}
	}
	
	
	
	/**
	 * @return descriptor set retrieved (may be empty if none could be found or if an error occured)
	 */
	protected Vector<IObservationsRepositoryDescriptor> loadDescriptors() 
	{
		Vector<IObservationsRepositoryDescriptor> allDescriptors = new Vector<IObservationsRepositoryDescriptor>();

		// load descriptors for local file repositories
		try {
			// A failure here leaves the result empty, and run then stops without asking the user
			// anything.
			Vector<IObservationsRepositoryDescriptor> localDescriptors = LocalFileBasedObservationCollectionsUtilities.loadDescriptorsForLocalFileCorpuses();
			allDescriptors.addAll( localDescriptors );
		} catch( Exception e ) 
		{
			EMooseConsoleLog.printStackTrace(e);
		}

		return allDescriptors;
	}

	/**
	 * Does nothing when the model already holds more than 5 observations tagged with the
	 * collection id. For example, 5 existing observations still trigger a load, but 6 skip it.
	 */
	private void loadObservationsForDescriptor( IObservationsRepositoryDescriptor descriptor, boolean excludeIncomingEventsFromEpisodicView, boolean partOfFullProduct ) 
	{
		String collectionId = descriptor.getCollectionId();
		
		EMooseConsoleLog.criticallog( "Requesting observations load for " + descriptor.getFullName() );
		
		Vector<IObservation> existingObservationsForRecordingTag = ObservationsClientCommon.getObservationsModelSingletonInstance().getAllObservationsForRecordingTag( collectionId );
		
		if( existingObservationsForRecordingTag.size() > 5 ) 
		{
			EMooseConsoleLog.criticallog( "Already have observations for " + descriptor.getFullName() );
			return;
		}
			

		
		// Only local-file descriptors can be loaded. Any other kind throws, and run logs it per
		// descriptor.
		if ( descriptor instanceof LocalFileObservationsRepositoryDescriptor ) 
		{
			LocalFileBasedObservationCollectionsUtilities.loadObservationsFromFileBasedDescriptor( descriptor, this.partOfFullProduct, excludeIncomingEventsFromEpisodicView, listeners );
		}
		else 
			throw new RuntimeException( "Unhandled descriptor " + descriptor );
	}

	/**
	 * Removes every observation whose recording tag equals the collection id. Errors are logged
	 * here and never reach run.
	 */
	private void unloadObservationsForDescriptor( IObservationsRepositoryDescriptor descriptor, boolean excludeIncomingEventsFromEpisodicView, boolean partOfFullProduct ) 
	{
		try 
		{
			String recordingTag = descriptor.getCollectionId();
			EMooseConsoleLog.criticallog( "Removing all observations with collection id " + recordingTag );
			
			IObservationsModel observationsList = ObservationsClientCommon.getObservationsModelSingletonInstance();
			
			Vector<IObservation> observationsToRemove = observationsList.getAllObservationsForRecordingTag( recordingTag );
			
			EMooseConsoleLog.criticallog( "Removing " + observationsToRemove.size() + " observations" );
			
			for ( IObservation observation : observationsToRemove ) 
			{
				observationsList.attemptRemoveObservation(observation, true );
			}
		} catch ( Exception e ) 
		{
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	
	

    /**
     * 
     * @param allowSkippingOfDialogBox
     * @return boolean[] the answers specifying for each descriptor whether it should be loaded (true) or unloaded (false); an empty array if the user cancelled the dialog; null if an error occured
     */
	private boolean[] determineDescriptorsToLoad( boolean allowSkippingOfDialogBox ) 
	{
		try 
		{
			IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
	
			Shell shell = EclipsePartUtilities.obtainShellFromWorkbench();
			
			int numDescriptors = descriptors.size();
			if ( numDescriptors == 0 ) return null;		
			
			// create data structures regarding descriptors
			String[] labels = new String[numDescriptors + 1];
			boolean[] initialStates = new boolean[numDescriptors + 1];
			
			int i = 0;
			for ( IObservationsRepositoryDescriptor descriptor : descriptors) 
			{
				// The same key is written back after the dialog, so the checkbox state a user
				// leaves for a descriptor becomes its initial state next time.
				String propId = generatePropertyId( descriptor );

				// An unset preference reads as false, so a descriptor seen for the first time
				// starts unchecked.
				Boolean defaultState = store.getBoolean( propId );
				if ( defaultState == null )
					initialStates[i] = false;
				
				// determine suffix to append
				String suffix = "";
				if ( descriptor instanceof LocalFileObservationsRepositoryDescriptor ) suffix = " " + SUFFIX_FROM_LOCAL_VERSION;
				// Checked after the local-file case, so the server suffix wins if both types
				// apply.
				if ( descriptor instanceof ServerBasedPrepackagedObservationsRepositoryDescriptor ) suffix = " " + SUFFIX_FROM_SERVER;
				
				labels[i] = descriptor.getFullName() + suffix;
				initialStates[i] = defaultState;
				
				i++;
			}
			
			boolean shouldRememberDecisions = store.getBoolean( PROPID_REMEMBER_DECISIONS_FOR_NEXT_ACTIVATION );
			// The dialog is skipped only when the stored flag and the caller's permission are both
			// true. The result then has exactly numDescriptors entries.
			if ( shouldRememberDecisions  && allowSkippingOfDialogBox == true ) 
			{
				boolean[] selectionResults = new boolean[numDescriptors]; 
				for ( int j=0; j<numDescriptors; j++ )
				{
					selectionResults[j] = initialStates[j];
				}
				
				EMooseConsoleLog.log( "Using previous selections: " + selectionResults );
				return selectionResults;				
			}
			// build checkbox options
			else
			{
				labels[numDescriptors] = "*** REMEMBER THESE SELECTIONS EVERY TIME THAT ECLIPSE STARTS ***";
				// Always starts unchecked, so each time the dialog is shown the user must tick it
				// again to skip later dialogs.
				initialStates[numDescriptors] = false;
			
				
				String shellTitle = DIALOG_DESCRIPTOR_CHOICE_TITLE; 
				String queryText = DIALOG_DESCRIPTOR_CHOICE_QUERY_TEXT; 
					
				boolean[] selectionResults = null;
			
				selectionResults = PopupProvider.obtainSelectionsViaLabeledCheckboxesPopup( shell, false, shellTitle, queryText, labels, initialStates, null ); // we don't need the returned objects
	
				// A null result is treated as cancellation. Returning an empty array makes run do
				// nothing, and no preference is written.
				if ( selectionResults == null ) 
					return new boolean[0];
				
				
				// Decisions are stored before returning so the next activation starts from them.
				i = 0;
				for ( IObservationsRepositoryDescriptor descriptor : descriptors )
				{
					String propId = generatePropertyId( descriptor );
					boolean decision = selectionResults[i];
					
					store.setValue( propId, decision );					i++;
				}
				
				// The last element is the "remember" checkbox, not a descriptor.
				shouldRememberDecisions = selectionResults[numDescriptors];
				store.setValue(PROPID_REMEMBER_DECISIONS_FOR_NEXT_ACTIVATION, shouldRememberDecisions);
	
				EMooseConsoleLog.log( "Using new selections: " + selectionResults );
				
				// Has numDescriptors + 1 entries; run ignores the last one.
				return selectionResults;
			}
		} catch( Exception e ) 
		{
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}	
	}


	/**
	 * For example, kind K and id 7 give "EMOOSE_PREPACKAGED_LOADSTATUS_K_7". Changing this format
	 * makes previously stored selections unreachable.
	 */
	protected String generatePropertyId(IObservationsRepositoryDescriptor descriptor) 
	{
		return PROPID_PREFIX + descriptor.getDescriptorKind() + "_" + descriptor.getDescriptorId();
	}
		
	
	


	
	protected boolean isAllowSkippingOfDialogBox() 
	{
		return allowSkippingOfDialogBox;
	}

	protected void setAllowSkippingOfDialogBox(
			boolean allowSkippingOfDialogBox) 
	{
		this.allowSkippingOfDialogBox = allowSkippingOfDialogBox;
	}

	public boolean isPartOfFullProduct() 
	{
		return partOfFullProduct;
	}

	public void setPartOfFullProduct(boolean partOfFullProduct) 
	{
		this.partOfFullProduct = partOfFullProduct;
	}

	public boolean isExcludeIncomingEventsFromEpisodicView() 
	{
		return excludeIncomingEventsFromEpisodicView;
	}

	public void setExcludeIncomingEventsFromEpisodicView(
			boolean excludeIncomingEventsFromEpisodicView) 
	{
		this.excludeIncomingEventsFromEpisodicView = excludeIncomingEventsFromEpisodicView;
	}
}
