/*
 * Records that a tooltip was shown for a code reference annotation, stored in
 * tevents_codereftooltip and joined up through the memory-tree and base event tables. It adds the
 * annotation details that were shown and a handle of the source element. It also inherits the
 * observation list whose size toString reports.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import edu.cmu.emoose.framework.common.evaluation.common.structures.CodeReferenceAnnotationDetails;
import edu.cmu.emoose.framework.common.utils.persistence.StringTruncationUtilities;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Inheritance(strategy=InheritanceType.JOINED )
@Table(name="tevents_codereftooltip")
public class CodeReferenceAnnotationTooltipUsageTrackingEvent extends AbstractMemoryTreeBasedUsageTrackingEvent {

	/**
	 * Many events may point to one CodeReferenceAnnotationDetails. Persisting or merging the event
	 * also persists or merges those details.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE})
	protected CodeReferenceAnnotationDetails annotationDetails = null;
	
	@Basic
	protected String sourceElementHandle = null;

	protected CodeReferenceAnnotationTooltipUsageTrackingEvent() {}
	
	public CodeReferenceAnnotationTooltipUsageTrackingEvent(
			Long trackingEventId) {
		super(trackingEventId);
	}
	
	public CodeReferenceAnnotationTooltipUsageTrackingEvent(
			Long trackingEventId, String userName, String recordingTag,
			Long sessionId, Long creationTimestamp) {
		super(trackingEventId,userName,recordingTag,sessionId,creationTimestamp);
	}
	
	public String toString() {
		// With two entries in observationDetails it gives "TrackingEvent: Tooltip for code
		// reference with 2 observations".
		return (new StringBuilder()).append("TrackingEvent: Tooltip for code reference with ").
				append(observationDetails.size())
				.append(" observations").toString();
	}

	public String getSourceElementHandle() {
		return sourceElementHandle;
	}

	public void setSourceElementHandle(String sourceElementHandle) {
		this.sourceElementHandle = sourceElementHandle;
	}

	public CodeReferenceAnnotationDetails getAnnotationDetails() {
		return annotationDetails;
	}

	public void setAnnotationDetails(CodeReferenceAnnotationDetails annotationDetails) {
		this.annotationDetails = annotationDetails;
	}

	@Override
	public void trimExcessiveStrings() {
		// Runs the inherited trim of userName and recordingTag first, then trims the handle. The
		// linked annotation details are not trimmed here.
		super.trimExcessiveStrings();
		sourceElementHandle = StringTruncationUtilities.checkStringForLengthAndTruncate(sourceElementHandle);
	}
	
	
	
}
