/*
 * Stores where an annotation sits in a source text: an id, a start offset and a length, plus an
 * enclosing element identifier, in the annotation_details table. As the root of a joined
 * inheritance tree, each subclass keeps its own columns in a separate table joined to this one on
 * annotationDetailsId. A range can be given at construction or later through setRange, and
 * toString shows the range only when both offset and length are set.
 */
package edu.cmu.emoose.framework.common.evaluation.common.structures;

import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.collections.LinearRange;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "annotation_details")
public class AbstractAnnotationDetails implements Serializable{
	
	public String getEnclosingElementIdentifier() {
		return enclosingElementIdentifier;
	}

	public void setEnclosingElementIdentifier(String enclosingElementIdentifier) {
		this.enclosingElementIdentifier = enclosingElementIdentifier;
	}



	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6629436673154559439L;
	
	@Id
	protected Long annotationDetailsId = null;
	
	@Basic
	protected Integer referenceStartOffset = null;
	
	@Basic
	protected Integer referenceLength = null;
	
	@Basic
	protected String enclosingElementIdentifier = null;

	

	public Integer getReferenceStartOffset() {
		return referenceStartOffset;
	}

	public void setReferenceStartOffset(Integer referenceStartOffset) {
		this.referenceStartOffset = referenceStartOffset;
	}

	public Integer getReferenceLength() {
		return referenceLength;
	}

	public void setReferenceLength(Integer referenceLength) {
		this.referenceLength = referenceLength;
	}

	/**
	 * Needed by the persistence provider, which creates instances reflectively before it fills the
	 * fields.
	 */
	protected AbstractAnnotationDetails() {};
	
	
	
	public Long getAnnotationDetailsId() {
		return annotationDetailsId;
	}


	
	public AbstractAnnotationDetails(Long annotationDetailsId) {
		this.annotationDetailsId = annotationDetailsId;
	}

	
	/**
	 * Copies the offset and length values out of the range at once, so later changes to that range
	 * object are not seen here.
	 */
	public AbstractAnnotationDetails(Long annotationDetailsId,ILinearRange linearRange) {
		this.annotationDetailsId = annotationDetailsId;
		this.referenceStartOffset = linearRange.getStartOffset();
		this.referenceLength = linearRange.getLength();
	}
	
	public void setRange(LinearRange range) {
		this.referenceStartOffset = range.getStartOffset();
		this.referenceLength = range.getLength();		
	}

	public void trimExcessiveStrings() {
		// No strings to trim here...
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(annotationDetailsId);
		sb.append(" ");
		// With id 5, offset 10 and a null length the result is just "5 ", because the range part
		// needs both values.
		if (referenceStartOffset!=null && referenceLength !=null) {
			sb.append(LinearRange.createFromStartAndLength(
					referenceStartOffset, referenceLength)
					);
		}
		return sb.toString();
	}

}
