package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.PrepackagedObservationsConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.dialogs.file.FileDialogUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;
import edu.cmu.emoose.framework.common.utils.xml.IXMLWriter;
import edu.cmu.emoose.framework.common.utils.xml.XMLWriter;

import java.io.FileWriter;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * A job that may be triggered by clicking a menu command,
 * to export a set of observations to a file. The attributes
 * of the collection are requested of the user as part of interaction
 * with this job, once initiated.
 * 
 */
public class ObservationsCollectionExportJob extends Job {

	public static final String TITLE_TEXT = "Directives Export";
	public static final String ERROR_BAD_FILE = "Directives export failed due to bad target file name";
	public static final String SPACE_FILLERS = "                                           ";
	public static final String QUERY_FULL_NAME = "Please enter a full name for the collection";
	public static final String QUERY_SHORT_NAME = "Please enter a short display name for the collection";
	public static final String QUERY_COLLECTION_IDENTIFIER = "Please enter a unique collection identifier (no spaces)";
	private static final String QUERY_COLLECTION_PUBLISHER = "Please enter a name for the publisher of this collection";
	private static final String ERROR_ABORTING = "Aborting export";
	private static final String SUCCESS_PREFIX = "Successfully created directives collection file ";
	private static final String FAILURE_PREFIX = "Failed to create directives collection file ";

	/**
	 * Constructor, as any other job.
	 * @param name the job name
	 */
	public ObservationsCollectionExportJob(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			
			Shell shell = EclipsePartUtilities.obtainShellFromWorkbench();
			
			// Null means no file was chosen; the job stops before asking anything else.
			String targetFilename = FileDialogUtilities.getFilenameForSave(shell);
			if (targetFilename == null) {
				PopupProvider.showMessage(shell, ERROR_BAD_FILE, TITLE_TEXT);
				return Status.CANCEL_STATUS; // Quit if no file was chosen.
			}
			
			// Each prompt below stops on null (cancel) but accepts an empty string, so empty names
			// and ids can reach the file. The id prompt asks for no spaces but nothing checks it.
			String collectionFullName = PopupProvider.obtainStringViaLabeledInputbox(shell, true, 
					TITLE_TEXT, QUERY_FULL_NAME, "", SPACE_FILLERS);
			if (collectionFullName == null) {
				PopupProvider.showMessage(shell, ERROR_ABORTING, TITLE_TEXT);
				return Status.CANCEL_STATUS; // Quit if user clicks cancel at that stage.
			}

			String collectionShortName = PopupProvider.obtainStringViaLabeledInputbox(shell, true, 
					TITLE_TEXT, QUERY_SHORT_NAME, "", SPACE_FILLERS);
			if (collectionShortName == null) {
				PopupProvider.showMessage(shell, ERROR_ABORTING, TITLE_TEXT);
				return Status.CANCEL_STATUS; // Quit if user clicks cancel at that stage.
			}

			String collectionId = PopupProvider.obtainStringViaLabeledInputbox(shell, true, 
					TITLE_TEXT, QUERY_COLLECTION_IDENTIFIER, "", SPACE_FILLERS);
			if (collectionId == null) {
				PopupProvider.showMessage(shell, ERROR_ABORTING, TITLE_TEXT);
				return Status.CANCEL_STATUS; // Quit if user clicks cancel at that stage.
			}

			String publisherName = PopupProvider.obtainStringViaLabeledInputbox(shell, true, 
					TITLE_TEXT, QUERY_COLLECTION_PUBLISHER, "", SPACE_FILLERS);
			if (publisherName == null) {
				PopupProvider.showMessage(shell, ERROR_ABORTING, TITLE_TEXT);
				return Status.CANCEL_STATUS; // Quit if user clicks cancel at that stage.
			}

			// The user sees a success or failure popup, but only an exception thrown outside the
			// export reaches the catch below.
			boolean result = performActualExport(
					shell,
					targetFilename,
					collectionFullName,
					collectionShortName,
					collectionId, 
					publisherName);
			
			if (result) {
				String text = SUCCESS_PREFIX + targetFilename;
				PopupProvider.showMessage(shell, text, TITLE_TEXT);
				return Status.OK_STATUS;
			}
			else {
				String text = FAILURE_PREFIX + targetFilename;
				PopupProvider.showMessage(shell, text, TITLE_TEXT);
				return Status.CANCEL_STATUS;
			}
				
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return Status.CANCEL_STATUS;
		}

	}

	/**
	 * Does the actual work of exporting the collection.
	 * @return true if the file was written
	 */
	private boolean performActualExport(
			Shell shell,
			String targetFilename,
			String collectionFullName,
			String collectionShortName,
			String collectionId, 
			String publisherName) {

		// The whole document is built in the writer's buffer first, so a failure while building
		// leaves the target file untouched. Only the final FileWriter step can leave a partial
		// file.
		try {

			IXMLWriter xmlWriter = XMLWriter.create();
			xmlWriter.beginTransaction();

			// First, add a comment.
			
			xmlWriter.addComment(PrepackagedObservationsConstants.COMMENT_HEADER_EMOOSE_COLLECTIONS_FILE);
			
			// Next, start the main element.
			
			xmlWriter.beginOpenElement(PrepackagedObservationsConstants.XML_WRAPPER_ELEMENT_EXTERNALIZED_OBSERVATIONS_COLLECTION);
			xmlWriter.attribute(
					PrepackagedObservationsConstants.XML_ATTRIBUTE_COLLECTION_ID,
					collectionId);
			xmlWriter.attribute(
					PrepackagedObservationsConstants.XML_ATTRIBUTE_COLLECTION_FULLNAME,
					collectionFullName);
			xmlWriter.attribute(
					PrepackagedObservationsConstants.XML_ATTRIBUTE_COLLECTION_SHORTNAME,
					collectionShortName);
			xmlWriter.attribute(
					PrepackagedObservationsConstants.XML_ATTRIBUTE_COLLECTION_PUBLISHER,
					publisherName);
			// Wall-clock milliseconds since the epoch, written as a number, so each export of the
			// same collection gets a different timestamp.
			long timestamp = System.currentTimeMillis();
			xmlWriter.attribute(
					PrepackagedObservationsConstants.XML_ATTRIBUTE_COLLECTION_TIMESTAMP,
					timestamp);
			// The attributes above must all be added between beginOpenElement and
			// finishOpenElement.
			xmlWriter.finishOpenElement();
			
			// Now do all observations.
			
			this.writeAllObservationsAsXml(xmlWriter);
			
			// Now close the main element.
			
			xmlWriter.closeElement(PrepackagedObservationsConstants.XML_WRAPPER_ELEMENT_EXTERNALIZED_OBSERVATIONS_COLLECTION);
			
			// Close the transaction.
			
			xmlWriter.endTransaction();

			// Write the contents to the file.
			
			FileWriter writer = new FileWriter(targetFilename);
			// FileWriter overwrites any existing file. If write fails, close is skipped and false
			// is returned.
			String text = xmlWriter.getBufferContents();
			writer.write(text);
			writer.close();
			
			return true;
			
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return false;
		}
		
	}

	/**
	 * Writes all subjective observations to XML.
	 * @param xmlWriter
	 */
	private void writeAllObservationsAsXml(IXMLWriter xmlWriter) {

		// Unlike the older tag-based job, every subjective observation in the model is exported
		// and no markings are written.
		IObservationsModel model = ObservationsClientCommon.getObservationsModelSingletonInstance();
		Vector<IObservation> observationsToWrite = model.getAllSubjectiveObservations();
		
		for (IObservation observation : observationsToWrite) {
			IObservationEvent event = observation.getAssociatedObservationEvent();
			String eventAsXml = event.convertToXml();
			// The event XML is inserted as-is, so it has to be well-formed to keep the file valid.
			xmlWriter.insertArbitraryText(eventAsXml);
		}
		
	}

}
