/*
 * Ends the background sound recording and files it as a subjective audio observation without
 * asking the user for any text. execute finalizes the recording through the shared
 * BackgroundSoundRecordingService singleton and resets that service. It then passes the finalized
 * info to buildAndSubmitObservation, which reads the current Eclipse context, collects named
 * parameters for the file, the enclosing Java element and the selection, attaches the recording
 * id, and enqueues the event on the SubjectiveObserverManager queue. Exceptions are printed to the
 * eMoose console rather than thrown, and every path returns null.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.ObservationEventsQueue;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObservationEventsFactory;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.SubjectiveObserverManager;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.sound.BackgroundSoundRecordingService;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.utils.eclipse.context.CurrentContextProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.sound.capture.FinalizedSoundRecordingInfo;
import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;

public class HandlerFinishRecordingQuietlyInBackground extends
        AbstractBackgroundRecordingCommandHandler {

    public HandlerFinishRecordingQuietlyInBackground() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            // Stop the recording
            final BackgroundSoundRecordingService BackgroundService = BackgroundSoundRecordingService.getInstance();
            assert BackgroundService.isReadyToStartRecording();
            // A null result counts as failure: the handler logs it and returns before reset,
            // submission or UI refresh, so the service keeps whatever state finalizing left it in.
            FinalizedSoundRecordingInfo recordingInfo = BackgroundService.finishRecordingAndFinalize();

            if (recordingInfo == null) {
                EMooseConsoleLog.error("Failed to finish recording...");
                return null; // Do nothing
            }

            // Reset happens only after finalization succeeded and before the observation is built,
            // so an exception while building still leaves the service reset.
            BackgroundService.reset();
            buildAndSubmitObservation(recordingInfo);

            // Refresh runs only after both finishing and submission completed; an exception in
            // either skips it and jumps to the catch.
            refreshDependentUI();

            return null;
        } catch (Exception e) {
            EMooseConsoleLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Always reports enabled; no recording state is checked before execute runs.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Builds one event from the finalized recording plus the editor state at the moment of
     * finishing, then enqueues it. Parameters are appended in order: file and type, enclosing
     * entity, selection, and the recording id last.
     */
    private void buildAndSubmitObservation(
            FinalizedSoundRecordingInfo recordingInfo) {
        // Get current context
        EclipseContext currentEclipseContext = CurrentContextProvider
                .seekContextFromCurrentState(true, true, true);

        // The event's timestamp is the recording start, not the time the command ran; the
        // finalization request time becomes the end through setLastActivityTimestamp further down.
        Long timestamp = recordingInfo.getRecordingStartTime().getTime();
        Long endTimestamp = recordingInfo.getRequestFinalizationTime()
                .getTime();

        // Placeholder text, since no transcription happens here; the audio itself is reachable
        // only through the recording id parameter.
        String text = "[Untranscribed Recording]";

        String type = "observer.subjective.audio.general";
        EMooseConsoleLog.log("Type is " + type);
        EMooseConsoleLog.log("Timestamp is " + timestamp);

        List<ObservationEventNamedParameter> params = new LinkedList<ObservationEventNamedParameter>();

        // Only a Java editor context contributes entity and selection parameters; any other
        // context contributes at most a file name.
        if (currentEclipseContext instanceof EclipseJavaEditorContext) {
            // Java editor context
            EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) currentEclipseContext;

            if (jeContext.typeRoot == null) {
                EMooseConsoleLog.warning("Bad compilation unit");
            } else {
                // Add filename
                String portableName = jeContext.getResourceFilename();
                // The value stored as file.portable.name for Java editors is the type root's
                // handle identifier, which replaces the filename read on the line before.
                portableName = jeContext.typeRoot.getHandleIdentifier();
                params.add(ObservationEventNamedParameter.create(
                        "file.portable.name",
                        portableName));

                // add type name, if we can do so
                String containingTypeName = EclipseJavaUtils
                        .getFullyQualifiedTypeNameFromTypeRoot(jeContext.typeRoot);
                // The enclosing type name is added only when a non-empty name could be derived
                // from the type root.
                if (!EMooseStringUtilities.isEmptyOrNull(containingTypeName)) {
                    params.add(ObservationEventNamedParameter
                            .create("resource.enclosing.java.typename",
                                    containingTypeName));
                }

                EMooseConsoleLog.log("Resource is: " + portableName);
            }

            // containingJavaElements may be null or empty; then only a warning is logged and no
            // entity parameters are added.
            List<IJavaElement> elements = jeContext.containingJavaElements;

            if (elements != null && !elements.isEmpty()) {

                // Only the first element is used. Its handle identifier is always recorded, and a
                // signature-qualified member name is added only when the element is an IMember and
                // that name is non-empty.
                IJavaElement entity = elements.get(0);

                // add enclosing element id
                String entityName = entity.getHandleIdentifier();
                params.add(ObservationEventNamedParameter.create(
                        "entity.enclosing.id",
                        entityName));

                if (entity instanceof IMember) {
                    // add member name, if we can do so
                    String memberName = EclipseJavaUtils
                            .getFullySignaturedNameOfMember((IMember) entity);
                    if (!EMooseStringUtilities.isEmptyOrNull(memberName)) {
                        params.add(ObservationEventNamedParameter
                                .create("entity.enclosing.java.membername",
                                        memberName));
                    }
                }
            } else {
                EMooseConsoleLog.warning("Bad element");
            }

            /**
             * Add additional text-related fields
             */
            if (jeContext.getSelectionText() != null
                    && jeContext.getSelectionLength() > 0) {
                // Store offsets
                params.add(ObservationEventNamedParameter
                        .create("selection.text.offset.start",
                                Integer.valueOf(jeContext.getSelectionStartOffset())));

                // This block runs only when selection text is non-null and its length is positive,
                // so a bare caret adds none of the six selection fields. Offsets and lines are
                // boxed as Integer parameter values.
                params.add(ObservationEventNamedParameter
                        .create("selection.text.offset.end",
                                Integer.valueOf(jeContext.getSelectionEndOffset())));

                // Store line positions
                params.add(ObservationEventNamedParameter
                        .create("selection.text.line.start",
                                Integer.valueOf(jeContext.getSelectionStartLine())));

                // Line positions are stored alongside offsets; both come from the context snapshot
                // taken at the start of this method.
                params.add(ObservationEventNamedParameter
                        .create("selection.text.line.end",
                                Integer.valueOf(jeContext.getSelectionEndLine())));

                // Store text and size
                params.add(ObservationEventNamedParameter
                        .create("selection.text.contents",
                                jeContext.getSelectionText()));

                // The guard above guarantees that the stored length is greater than zero.
                params.add(ObservationEventNamedParameter
                        .create("selection.text.length",
                                Integer.valueOf(jeContext.getSelectionLength())));
            }
        } else {
            // Outside a Java editor, a non-null resource filename is stored under the same
            // file.portable.name key, here as the plain filename rather than a handle identifier.
            if (currentEclipseContext.getResourceFilename() != null) {
                // Add filename
                String portableName = currentEclipseContext
                        .getResourceFilename();
                params.add(ObservationEventNamedParameter.create(
                        "file.portable.name",
                        portableName));

                EMooseConsoleLog.log("Resource is: " + portableName);
            }
        }

        // The recording id links the event to the saved audio; because it is appended after all
        // context parameters, it is always the last entry.
        String recordingId = recordingInfo.getRecordingId();
        EMooseConsoleLog.log("ATTACHING SOUND: " + recordingId);

        params.add(ObservationEventNamedParameter.create(
                "Attachment.SoundRecording.Id",
                recordingId));

        EMooseConsoleLog.log("Adding event with parameters: " + params);

        IObservationEvent event = SubjectiveObservationEventsFactory
                .createSubjectiveObservationEvent(type, timestamp, text, params);

        // Add end time, if it exists
        if (endTimestamp != null) {
            // The finalization request time marks when the observation's activity ended, separate
            // from the start-based timestamp passed to the factory.
            event.setLastActivityTimestamp(endTimestamp);
        }

        // Add to queue
        ObservationEventsQueue queue = SubjectiveObserverManager.getInstance()
                .getObservationsQueue();
        // Enqueueing is the only submission step here; the queue is shared through the
        // SubjectiveObserverManager singleton.
        queue.enqueue(event);
    }
}
