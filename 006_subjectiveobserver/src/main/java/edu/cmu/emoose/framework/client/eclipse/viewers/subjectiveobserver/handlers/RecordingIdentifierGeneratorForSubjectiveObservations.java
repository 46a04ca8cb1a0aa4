/*
 * Builds a subjective recording identifier by joining fixed prefixes with the current user name,
 * recording tag, request id and current time in milliseconds. For example, user u1, tag T1,
 * request 7 at time 1000 gives SOUNDREC_u1_T1_SUBJECTIVE_REQ_7_1000. A null component is written
 * as the text null.
 */
package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.handlers;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.common.utils.sound.capture.IRecordingIdentifierGenerator;

public class RecordingIdentifierGeneratorForSubjectiveObservations implements IRecordingIdentifierGenerator {

    public String generateRecordingIdentifier(Long requestId) {
        String username = ObservationsClientCommon.getCurrentUserName();
        String recordingTag = ObservationsClientCommon.getCurrentRecordingTag();

        StringBuffer sb = new StringBuffer();
        sb.append("SOUNDREC_");
        sb.append(username);
        sb.append("_");
        sb.append(recordingTag);
        sb.append("_");
        sb.append("SUBJECTIVE_"); // Marks the recording as subjective
        sb.append("REQ_");
        sb.append(requestId);
        sb.append("_");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }
}
