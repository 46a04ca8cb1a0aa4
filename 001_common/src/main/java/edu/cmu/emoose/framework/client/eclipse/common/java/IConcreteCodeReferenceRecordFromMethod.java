/*
 * Extends a code reference record with the member containing the reference and the member it
 * targets, both settable.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java;

import org.eclipse.jdt.core.IMember;

public interface IConcreteCodeReferenceRecordFromMethod extends IConcreteCodeReferenceRecord {

	public IMember getSourceMember();
	
	public void setSourceMember(IMember sourceMember);

	public IMember getTargetMember();
	
	public void setTargetMember(IMember targetMember);

}
