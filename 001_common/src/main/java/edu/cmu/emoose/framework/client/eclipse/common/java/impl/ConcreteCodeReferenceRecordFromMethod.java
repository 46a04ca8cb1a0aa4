/*
 * Extends the code reference record with the member the reference comes from and the member it
 * points at, both null until set; equals and hashCode are inherited, so these two members take no
 * part in comparison.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IConcreteCodeReferenceRecordFromMethod;

import org.eclipse.jdt.core.IMember;

public class ConcreteCodeReferenceRecordFromMethod extends
		ConcreteCodeReferenceRecord implements
		IConcreteCodeReferenceRecordFromMethod {

	private IMember sourceMember=null;
	private IMember targetMember=null;
	
	
	
	public IMember getSourceMember() {
		return sourceMember;
	}
	public void setSourceMember(IMember sourceMember) {
		this.sourceMember = sourceMember;
	}
	public IMember getTargetMember() {
		return targetMember;
	}
	public void setTargetMember(IMember targetMember) {
		this.targetMember = targetMember;
	}
	
}
