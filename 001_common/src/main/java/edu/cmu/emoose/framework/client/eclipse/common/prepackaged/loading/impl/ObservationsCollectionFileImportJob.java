package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.impl;

import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventsCollection;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.dialogs.file.FileDialogUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;

import java.io.FileReader;
import java.io.Reader;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

/**
 * Prompts for a collection file, loads it into the model and reports the outcome to the user in
 * popups.
 */
public class ObservationsCollectionFileImportJob extends Job {

	
	/**
	 * Create an instance whose label is <code>name</code>. The name is usually
	 * shown to users in some visual representation of this job (for example, in
	 * a table of jobs). Each name should be as descriptive as possible to
	 * facilitate user understanding. The name should be neither too long nor
	 * too short. Providing meaningless or empty names should be avoided.
	 * 
	 * @param name
	 *            a human-readable name that describes this job in the rare
	 *            cases where the job manager is not running
	 */
	public ObservationsCollectionFileImportJob(String name) {		
		super(name);
	}	
	

	public final static String TITLE_TEXT = "Directives Import";
	public final static String ERROR_BAD_FILE =
	"Directives import failed due to improper source file selection";
	
	public final static String SPACE_FILLERS = "                                           ";

	public final static String ERROR_EXCEPTION = "Failed to load directives from file. Exception: ";
	
	private final static String ERROR_BAD_FORMAT = "Failed to load directives due to reading eror or bad format in ";
	
	private final static String SUCCESS_TEXT = "Successfully loaded directives from ";


	
	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run
	 * 
	 * Actually executes the loading
	 */    
    @Override
    protected IStatus run(final IProgressMonitor monitor) {
    	
    	try {
    		Shell shell;
    		shell = EclipsePartUtilities.obtainShellFromWorkbench();
    		    	
    		String sourceFilename = 
    			FileDialogUtilities.getFilenameForLoad(shell);
    		// A null filename from the dialog is treated as a bad selection and cancels the job.
    		if (sourceFilename == null) {
    			String err = ERROR_BAD_FILE;
    			PopupProvider.showMessage(shell, err, TITLE_TEXT);
    			return Status.CANCEL_STATUS;
    		}

    		Reader reader = null;
    		ObservationsCollectionRecord record;
    		// First pass reads only the collection record (metadata such as the id) from the
    		// envelope element.
    		reader = new FileReader(sourceFilename);
    		record = 
    			ObservationsCollectionXmlReader.obtainCollectionRecordFromReader(reader);
    		reader.close();
    		// The XML reader returns null on any parse failure, so a null record is reported as a
    		// bad format.
    		if (record == null) {
    			String err = ERROR_BAD_FORMAT + sourceFilename;
    			PopupProvider.showMessage(shell, err, TITLE_TEXT);
    			return Status.CANCEL_STATUS;
    		}
    		String recordingTag = record.getCollectionId();
    		
    		record.getPublisher();
    		record.getFullName(); 
    		
    		
    		// A Reader cannot be rewound, so the file is opened a second time to read the
    		// observation events.
    		reader = new FileReader(sourceFilename);
    		ObservationEventsCollection collection = 
    			LocalFileBasedObservationCollectionsUtilities.obtainObservationsCollectionFromReader(reader, "ExternalizedObservationsCollection");
    		reader.close();
    		if (collection == null) {
    			String err = ERROR_BAD_FORMAT + sourceFilename;
    			PopupProvider.showMessage(shell, err, TITLE_TEXT);
    			return Status.CANCEL_STATUS;
    		}
    		
    		
    		// Empty list, so no listeners are notified of this import.
    		Vector<IObservationConsumptionJobListener> listeners =
    			new Vector<IObservationConsumptionJobListener>();
    				
    		// Imported events are always excluded from the episodic view, and the record's
    		// collection id is used as their tag.
    		LocalFileBasedObservationCollectionsUtilities.actuallyLoadObservationsIntoModelAndUpdateListeners
    		(
    				collection, 
    				listeners, 
    				true, 
    				recordingTag,
    				null
    		);
    		
    		String okString = SUCCESS_TEXT + sourceFilename;
    		PopupProvider.showMessage(shell, okString, TITLE_TEXT);
   		
    	} catch (Exception e) {
			// Any failure, including I/O errors while opening or reading the file, is logged,
			// shown in a popup and cancels the job.
			EMooseConsoleLog.printStackTrace(e);
			Shell shell = EclipsePartUtilities.obtainShellFromWorkbench();
			String err = ERROR_EXCEPTION + e;
			PopupProvider.showMessage(shell, err, TITLE_TEXT);
			return Status.CANCEL_STATUS;

			
		}
    	
		return Status.OK_STATUS;
    }
	
}
