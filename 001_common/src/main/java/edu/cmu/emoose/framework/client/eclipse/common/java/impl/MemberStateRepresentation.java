package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IMemberStateRepresentation;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The state of a member at the time it was captured: the member and its source range. Two
 * representations are equal when they are of the same member with the same source range, whatever
 * their capture times, so an unchanged member compares equal to its earlier state.
 */
public class MemberStateRepresentation implements IMemberStateRepresentation {

	private Long timeStamp=null;
	private IMember member=null;
	private ISourceRange sourceRange=null;
	
	/**
	 * Captures the member's current source range, stamped with the current time.
	 */
	public static MemberStateRepresentation create(IMember member) throws JavaModelException
	{
		MemberStateRepresentation representation=new MemberStateRepresentation();
		representation.setMember(member);
		// getSourceRange may throw JavaModelException, which create passes on to its caller.
		representation.setSourceRange(member.getSourceRange());
		representation.setTimeStamp(System.currentTimeMillis());
		return representation;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public IMember getMember() {
		return member;
	}

	public void setMember(IMember member) {
		this.member = member;
	}

	public ISourceRange getSourceRange() {
		return sourceRange;
	}

	public void setSourceRange(ISourceRange range) {
		this.sourceRange = range;
	}

	@Override
	public boolean equals(Object obj) {
		// Any IMemberStateRepresentation can be equal to this one, not only this class.
		if (!(obj instanceof IMemberStateRepresentation)) return false;
		IMemberStateRepresentation other=(IMemberStateRepresentation) obj;
		if (member==null ? other.getMember()!=null : !member.equals(other.getMember())) return false;
		ISourceRange otherRange=other.getSourceRange();
		// Two null ranges are equal; a null range never equals a non-null one.
		if (sourceRange==null || otherRange==null) return sourceRange==otherRange;
		return sourceRange.getOffset()==otherRange.getOffset() && sourceRange.getLength()==otherRange.getLength();
	}

	@Override
	public int hashCode() {
		int hash=(member==null) ? 0 : member.hashCode();
		// The timestamp is left out to agree with equals. Example: member hash 5, offset 10,
		// length 4 gives 31*5 + 10*17 + 4 = 329.
		if (sourceRange!=null) hash=31*hash+sourceRange.getOffset()*17+sourceRange.getLength();
		return hash;
	}

}
