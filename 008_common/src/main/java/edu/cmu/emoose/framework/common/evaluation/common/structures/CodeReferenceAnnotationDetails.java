/*
 * Extends the annotation location with the text of a call and its target, stored in
 * coderef_annotation_details and joined to the base table. trimExcessiveStrings passes both
 * strings through the shared truncation helper, and toString puts a label before the base id and
 * range and quotes each string.
 */
package edu.cmu.emoose.framework.common.evaluation.common.structures;

import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.persistence.StringTruncationUtilities;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Inheritance(strategy=InheritanceType.JOINED)
@Table(name="coderef_annotation_details")
public class CodeReferenceAnnotationDetails extends AbstractAnnotationDetails{
	

	private static final long serialVersionUID = -6278370282826477309L;
	
	@Basic
	protected String callText = null;
	
	@Basic
	protected String callTarget = null;
	
	
	public String getCallText() {
		return callText;
	}

	public void setCallText(String callText) {
		this.callText = callText;
	}

	public String getCallTarget() {
		return callTarget;
	}

	public void setCallTarget(String callTarget) {
		this.callTarget = callTarget;
	}

	protected CodeReferenceAnnotationDetails()  {}

	
	public CodeReferenceAnnotationDetails(Long annotationDetailsId) {
		super(annotationDetailsId);
	}

	
	public CodeReferenceAnnotationDetails(Long annotationDetailsId, ILinearRange linearRange) {
		super(annotationDetailsId,linearRange);
	}
	
	/**
	 * Only callTarget and callText go through the helper. The base method is not called, and it
	 * has nothing to trim.
	 */
	@Override
	public void trimExcessiveStrings() {
		callTarget = StringTruncationUtilities.checkStringForLengthAndTruncate(callTarget);
		callText = StringTruncationUtilities.checkStringForLengthAndTruncate(callText);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// With id 3, no range, target "foo" and text "bar()" the result is "Coderef annotation 3
		// Target:'foo'  Text:'bar()'". The spaces pile up from the separate appends, and an unset
		// string prints as 'null'.
		String idAndRange = super.toString();
		sb.append("Coderef annotation ");		
		sb.append(idAndRange);
		sb.append(" ");
		sb.append(" Target:'");
		sb.append(callTarget);
		sb.append("'");
		sb.append(" ");
		sb.append(" Text:'");
		sb.append(callText);
		sb.append("'");

		return sb.toString();
	}

}
