/*
 * Records that a tooltip was shown for a code selection annotation, stored in
 * tevents_codeseltooltips and joined through the memory-tree and base event tables. It holds a
 * source element handle and a many-to-one link to CodeSelectionAnnotationDetails. It also inherits
 * the observation list whose size toString reports.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import edu.cmu.emoose.framework.common.evaluation.common.structures.CodeSelectionAnnotationDetails;
import edu.cmu.emoose.framework.common.utils.persistence.StringTruncationUtilities;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "tevents_codeseltooltips")
public class CodeSelectionAnnotationTooltipUsageTrackingEvent extends
		AbstractMemoryTreeBasedUsageTrackingEvent {

	@Basic
	protected String sourceElementHandle = null;

	/**
	 * Several events may share one CodeSelectionAnnotationDetails. Persisting or merging the event
	 * does the same to the linked details.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE})
	protected CodeSelectionAnnotationDetails annotationDetails = null;
	
	
	protected CodeSelectionAnnotationTooltipUsageTrackingEvent() {}

	public CodeSelectionAnnotationTooltipUsageTrackingEvent(
			Long trackingEventId) {
		super(trackingEventId);
	}
	
	public CodeSelectionAnnotationTooltipUsageTrackingEvent(
			Long trackingEventId, String userName, String recordingTag,
			Long sessionId, Long creationTimestamp) {
		super(trackingEventId,userName,recordingTag,sessionId,creationTimestamp);
	}
	
	public String toString() {
		// With no observations added it gives "TrackingEvent: Tooltip for code selection with 0
		// observations", since the inherited list starts empty.
		return (new StringBuilder()).append("TrackingEvent: Tooltip for code selection with ").
				append(observationDetails.size())
				.append(" observations").toString();
	}
	
	public String getSourceElementHandle() {
		return sourceElementHandle;
	}

	public void setSourceElementHandle(String sourceElementHandle) {
		this.sourceElementHandle = sourceElementHandle;
	}

	public CodeSelectionAnnotationDetails getAnnotationDetails() {
		return annotationDetails;
	}

	public void setAnnotationDetails(CodeSelectionAnnotationDetails annotationDetails) {
		this.annotationDetails = annotationDetails;
	}

	@Override
	public void trimExcessiveStrings() {
		// Trims the inherited user name and recording tag before the handle.
		super.trimExcessiveStrings();
		sourceElementHandle = StringTruncationUtilities.checkStringForLengthAndTruncate(sourceElementHandle);
	}

	
}
