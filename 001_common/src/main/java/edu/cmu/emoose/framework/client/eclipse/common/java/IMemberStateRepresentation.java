package edu.cmu.emoose.framework.client.eclipse.common.java;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceRange;

/**
 * A timestamped wrapper around a member and its source range.
 *
 */
public interface IMemberStateRepresentation{

	/**
	 * Timestamp of when this member state was captured, used to judge its freshness.
	 */
	public Long getTimeStamp();
	public void setTimeStamp(Long timeStamp);
	public IMember getMember();
	public void setMember(IMember member);
	public ISourceRange getSourceRange();
	public void setSourceRange(ISourceRange range);

}
