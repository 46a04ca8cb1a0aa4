/*
 * Records that the annotations in a Java editor were updated, keeping the code selection and code
 * reference annotation details of that moment in two lists. It extends the base event directly, so
 * it has none of the memory-tree counts or the observation list, and its table
 * tevents_javaedannsupdated is joined to tevents. It does not override trimExcessiveStrings, so
 * only the inherited user name and recording tag are trimmed.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import edu.cmu.emoose.framework.common.evaluation.common.structures.CodeReferenceAnnotationDetails;
import edu.cmu.emoose.framework.common.evaluation.common.structures.CodeSelectionAnnotationDetails;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.CollectionOfElements;

@Entity
@Inheritance(strategy=InheritanceType.JOINED )
@Table(name="tevents_javaedannsupdated")
public class JavaEditorAnnotationsUpdatedUsageTrackingEvent extends AbstractUsageTrackingEvent{


	/**
	 * Both lists start empty and are mapped with Hibernate's element-collection annotation. The
	 * setters store the given list object itself rather than copying into the existing list.
	 */
	@CollectionOfElements
	protected List<CodeSelectionAnnotationDetails> codeSelectionAnnotationDetails = new ArrayList<CodeSelectionAnnotationDetails>();
	
	@CollectionOfElements
	protected List<CodeReferenceAnnotationDetails> codeReferenceAnnotationDetails = new ArrayList<CodeReferenceAnnotationDetails>();
	
	protected JavaEditorAnnotationsUpdatedUsageTrackingEvent() {
	}
	
	public JavaEditorAnnotationsUpdatedUsageTrackingEvent(
			Long trackingEventId) {
		super(trackingEventId);
	}
	


	public JavaEditorAnnotationsUpdatedUsageTrackingEvent(
			Long trackingEventId, String userName, String recordingTag,
			Long sessionId, Long creationTimestamp) {
		super(trackingEventId,userName,recordingTag,sessionId,creationTimestamp);
	}

	public List<CodeSelectionAnnotationDetails> getCodeSelectionAnnotationDetails() {
		return codeSelectionAnnotationDetails;
	}

	public void setCodeSelectionAnnotationDetails(
			List<CodeSelectionAnnotationDetails> codeSelectionAnnotationDetails) {
		this.codeSelectionAnnotationDetails = codeSelectionAnnotationDetails;
	}

	public List<CodeReferenceAnnotationDetails> getCodeReferenceAnnotationDetails() {
		return codeReferenceAnnotationDetails;
	}

	public void setCodeReferenceAnnotationDetails (
			List<CodeReferenceAnnotationDetails> codeReferenceAnnotationDetails) {
		this.codeReferenceAnnotationDetails = codeReferenceAnnotationDetails;
	}

	public String toString() {
		// Fixed text, with no counts from either list.
		return "TrackingEvent: Editor annotations updated";
	}
	
}
