/*
 * Asks the user for a recording tag and a target file, then writes that tag's subjective
 * observations and their markings to the file. run gathers both inputs through popups on the
 * workbench shell and hands them to performExport, which writes XML fragments through
 * ObservationFileOutput between an opening and a closing wrapper tag. Any failure in either step
 * ends the job with a cancel status instead of OK.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.model.SetOfObservationEventMarkings;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.popups.PopupProvider;
import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;

import java.io.FileWriter;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

public class ObservationHandlerExportJobOld extends Job
{

	public ObservationHandlerExportJobOld(String name)
	{
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor)
	{

		try {

			// Ask the user what tag do they want to export.
			// Ask the user to what file name to export it.
			// Perform the export.
			
			IObservationsModel observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
			// The listbox offers only tags the model already knows; toArray into the pre-sized
			// array yields a String[] of the same length.
			Set<String> allTags = observationsModel.getAllRecordingTags();
			String[] allTagsAsArray = new String[allTags.size()];
			allTagsAsArray = allTags.toArray(allTagsAsArray);

			String shellTitle = "Exporting observations";
			Shell shell = EclipsePartUtilities.obtainShellFromWorkbench();

			String recordingTag = null;
			String filename = null;

			{
				String queryText = "What recording tag would you like to export?";
				String initialText = "";
				recordingTag = PopupProvider
						.obtainStringViaLabeledListbox(
								shell,
								true,
								shellTitle,
								queryText,
								initialText,
								allTagsAsArray);
				// A null or empty choice shows a message and throws, which the catch below turns
				// into a cancel status, so no file is created.
				if (EMooseStringUtilities.isEmptyOrNull(recordingTag)) {
					PopupProvider.showMessage(shell,
							"Illegitimate recording tag", shellTitle);
					throw new RuntimeException("No recording tag");
				}

			}

			{
				String queryText = "What file would you like to export to?";
				String initialText = "";
				String spaceFilter = "                  ";
				filename = PopupProvider.obtainStringViaLabeledInputbox(
						shell, true, shellTitle, queryText, initialText,
						spaceFilter);
				// Same rule for the file name: nothing is opened until both inputs are non-empty.
				if (EMooseStringUtilities.isEmptyOrNull(filename)) {
					PopupProvider.showMessage(shell,
							"Inappropriate file name", shellTitle);
					throw new RuntimeException("No file name");
				}

			}

			System.out.println("Exporting " + recordingTag + " to " + filename);

			performExport(filename, recordingTag, observationsModel);

			return Status.OK_STATUS;
		}
		catch (Exception e) {
			e.printStackTrace();
			return Status.CANCEL_STATUS;
		}

	}

	/**
	 * The parameter named observationsList is the whole model; both the observations and the
	 * marking model are read from it.
	 */
	private void performExport(String filename, String recordingTag, IObservationsModel observationsList) {

		try {

			boolean writeMarkings = true;
			
			// FileWriter replaces any existing file of that name, and the opening tag goes out
			// before any observation so every fragment lands inside the wrapper.
			FileWriter writer = new FileWriter(filename);
			writer.append("<"+ObservationFileOutput.EXTERNALIZED_OBSERVATIONS_TAG+">");
			
			Vector<IObservation> observations = observationsList.getAllObservationsForRecordingTag(recordingTag);
			for (IObservation observation : observations) {
				// Observations of the tag that are not subjective are skipped.
				if (!(observation instanceof ISubjectiveObservation))
					continue;
				ObservationFileOutput.writeObservation(observation, writer);
				
				// Write all markings.
				if (writeMarkings) {
					// Markings are looked up by the observation's event identifier and written
					// right after it; a null set means none, and continue moves on to the next
					// observation.
					SetOfObservationEventMarkings markings = observationsList.getObservationsMakingModel().
							getObservationEventMarkingByObservationEventIdentifier(observation.getAssociatedObservationEventIdentifier());
					if (markings == null)
						continue;
					for (IObservationEventMarking marking : markings) {
						ObservationFileOutput.writeObservationEventMarking(marking, writer);
					}
				}
				
				
				
			}

			// Because ObservationFileOutput swallows its own write errors, a failed fragment does
			// not prevent reaching the closing tag.
			writer.append("</"+ObservationFileOutput.EXTERNALIZED_OBSERVATIONS_TAG+">");
			writer.close();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

}
