/*
 * Extends the annotation location with a list of observation event ids, kept in
 * codesel_annotation_details with the ids held as a Hibernate element collection. The list starts
 * null and changes only through the setter, which stores the given list object itself.
 */
package edu.cmu.emoose.framework.common.evaluation.common.structures;

import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.CollectionOfElements;

@Entity
@Inheritance(strategy=InheritanceType.JOINED)
@Table(name="codesel_annotation_details")
public class CodeSelectionAnnotationDetails extends AbstractAnnotationDetails implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@CollectionOfElements
	protected List<Long> observationEventIds = null;

	public List<Long> getObservationEventIds() {
		return observationEventIds;
	}

	public void setObservationEventIds(List<Long> observationEventIds) {
		this.observationEventIds = observationEventIds;
	}

	protected CodeSelectionAnnotationDetails() {
	}

	public CodeSelectionAnnotationDetails(Long annotationDetailsId) {
		super(annotationDetailsId);
	}

	public CodeSelectionAnnotationDetails(Long annotationDetailsId, ILinearRange linearRange) {
		super(annotationDetailsId,linearRange);
	}

	/**
	 * Adds nothing to the base method, which has no strings to trim.
	 */
	@Override
	public void trimExcessiveStrings() {
		super.trimExcessiveStrings();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// With id 7, no range and ids 1 and 2 the result is "Codesel annotation 7
		// [Observation:1] [Observation:2]".
		String idAndRange = super.toString();
		sb.append("Codesel annotation ");
		sb.append(idAndRange);
		sb.append(" ");
		// Skips the ids when the id list was never set, because the field starts as
		// null.
		if (observationEventIds != null) {
			for (Long id:observationEventIds) {
				sb.append(" [Observation:");
				sb.append(id);
				sb.append("]");
			}
		}
		return sb.toString();
	}

	
}
