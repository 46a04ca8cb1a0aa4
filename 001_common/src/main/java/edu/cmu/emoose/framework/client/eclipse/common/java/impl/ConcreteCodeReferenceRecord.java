/*
 * Mutable record for one code reference: a source range, the call text and a line number, each
 * null until set. equals and hashCode compare all three fields, treating null as equal to null, so
 * records can serve as hash keys, but changing a field after a record is put into a hash
 * collection changes its hash.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IConcreteCodeReferenceRecord;
import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;

public class ConcreteCodeReferenceRecord implements IConcreteCodeReferenceRecord {

	private ILinearRange sourceRange=null;
	private String callText=null;
	private Integer sourceLineNumber=null;

	public ILinearRange getSourceRange() {
		return sourceRange;
	}

	public void setSourceRange(ILinearRange sourceRange) {
		this.sourceRange = sourceRange;
	}

	public String getCallText() {
		return callText;
	}

	public void setCallText(String callText) {
		this.callText = callText;
	}

	public Integer getSourceLineNumber() {
		return sourceLineNumber;
	}

	public void setSourceLineNumber(Integer sourceLineNumber) {
		this.sourceLineNumber = sourceLineNumber;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((callText == null) ? 0 : callText.hashCode());
		result = prime * result
				+ ((sourceLineNumber == null) ? 0 : sourceLineNumber.hashCode());
		result = prime * result
				+ ((sourceRange == null) ? 0 : sourceRange.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match: a subclass instance never equals a base instance, and subclass fields
		// are not compared here.
		if (getClass() != obj.getClass())
			return false;
		ConcreteCodeReferenceRecord other = (ConcreteCodeReferenceRecord) obj;
		if (callText == null) {
			if (other.callText != null)
				return false;
		} else if (!callText.equals(other.callText))
			return false;
		if (sourceLineNumber == null) {
			if (other.sourceLineNumber != null)
				return false;
		} else if (!sourceLineNumber.equals(other.sourceLineNumber))
			return false;		
		if (sourceRange == null) {
			if (other.sourceRange != null)
				return false;
		} else if (!sourceRange.equals(other.sourceRange))
			return false;
		return true;
	}

	
}
