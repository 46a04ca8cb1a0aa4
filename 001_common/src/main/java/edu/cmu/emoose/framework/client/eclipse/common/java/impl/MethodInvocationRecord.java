/*
 * Holds one recorded call from a source method to a target Java element, as a mutable record
 * filled through its setters. The target is kept both as a general element and as a method, along
 * with a flag for whether the call is an instantiation and the code references found for it.
 * Equality and hashing cover all five fields, and the text form names only the source method and
 * the target element.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IConcreteCodeReferenceRecord;
import edu.cmu.emoose.framework.client.eclipse.common.java.IMethodInvocationRecord;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaLabelProvider;

import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;

/**
 * Concrete implementation of IMethodInvocationRecord
 */
public class MethodInvocationRecord implements IMethodInvocationRecord {

	private IMethod sourceMethod = null;
	private IJavaElement baseTargetElement = null;
	private IMethod baseTargetMethod = null;
	private boolean isInstantation = false;
	/**
	 * Created on the first addCodeReferenceRecord call, so it is null until then and never an
	 * empty vector.
	 */
	private Vector<IConcreteCodeReferenceRecord> codeReferenceRecords = null;

	@Override
	public IMethod getSourceMethod() {
		return sourceMethod;
	}

	@Override
	public void setSourceMethod(IMethod sourceMethod) {
		this.sourceMethod = sourceMethod;
	}

	@Override
	public IJavaElement getBaseTargetElement() {
		return baseTargetElement;
	}

	@Override
	public void setBaseTargetElement(IJavaElement baseTargetElement) {
		this.baseTargetElement = baseTargetElement;
	}

	@Override
	public IMethod getBaseTargetMethod() {
		return baseTargetMethod;
	}

	@Override
	public void setBaseTargetMethod(IMethod baseTargetMethod) {
		this.baseTargetMethod = baseTargetMethod;
	}

	@Override
	public void addCodeReferenceRecord(IConcreteCodeReferenceRecord codeRefRecord) {
		if (codeReferenceRecords == null) {
			codeReferenceRecords = new Vector<IConcreteCodeReferenceRecord>();
		}
		codeReferenceRecords.add(codeRefRecord);
	}

	@Override
	public Vector<IConcreteCodeReferenceRecord> getCodeReferenceRecords() {
		// Returns the live vector, not a copy, or null when no record was ever added, so callers
		// must handle null.
		return codeReferenceRecords;
	}

	@Override
	public boolean isInstantation() {
		return isInstantation;
	}

	@Override
	public void setIsInstantation(boolean isInstantation) {
		this.isInstantation = isInstantation;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The target label comes from baseTargetElement; baseTargetMethod does not appear in the
		// text.
		String sourceName = JavaLabelProvider.getInstance().getFullyQualifiedText(sourceMethod);
		String targetName = JavaLabelProvider.getInstance().getFullyQualifiedText(baseTargetElement);
		sb.append(sourceName);
		sb.append(" invokes ");
		sb.append(targetName);
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines all five fields with the usual 31 multiplier; 1231 and 1237 are the values
		// Boolean.hashCode gives for true and false. With every field null and the flag false the
		// result is 28667498. The value changes whenever a setter is called or a record is added.
		result = prime * result + ((baseTargetElement == null) ? 0 : baseTargetElement.hashCode());
		result = prime * result + ((baseTargetMethod == null) ? 0 : baseTargetMethod.hashCode());
		result = prime * result + ((codeReferenceRecords == null) ? 0 : codeReferenceRecords.hashCode());
		result = prime * result + (isInstantation ? 1231 : 1237);
		result = prime * result + ((sourceMethod == null) ? 0 : sourceMethod.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MethodInvocationRecord other = (MethodInvocationRecord) obj;
		if (baseTargetElement == null) {
			if (other.baseTargetElement != null)
				return false;
		}
		else if (!baseTargetElement.equals(other.baseTargetElement))
			return false;
		if (baseTargetMethod == null) {
			if (other.baseTargetMethod != null)
				return false;
		}
		else if (!baseTargetMethod.equals(other.baseTargetMethod))
			return false;
		// A null list and a list holding records never match, and two lists compare element by
		// element in order.
		if (codeReferenceRecords == null) {
			if (other.codeReferenceRecords != null)
				return false;
		}
		else if (!codeReferenceRecords.equals(other.codeReferenceRecords))
			return false;
		if (isInstantation != other.isInstantation)
			return false;
		if (sourceMethod == null) {
			if (other.sourceMethod != null)
				return false;
		}
		else if (!sourceMethod.equals(other.sourceMethod))
			return false;
		return true;
	}

}
