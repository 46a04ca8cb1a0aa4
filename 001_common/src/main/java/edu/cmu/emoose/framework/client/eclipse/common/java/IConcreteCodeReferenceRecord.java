/*
 * Describes one concrete code reference: its source range, the text of the call, and its line
 * number, each readable and settable.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;

public interface IConcreteCodeReferenceRecord {
	public ILinearRange getSourceRange();
	public void setSourceRange(ILinearRange randge);
	public String getCallText();
	public void setCallText(String text);
	/**
	 * Integer rather than int, so the line number may be null.
	 */
	public Integer getSourceLineNumber();
	public void setSourceLineNumber(Integer sourceLineNumber);
}
