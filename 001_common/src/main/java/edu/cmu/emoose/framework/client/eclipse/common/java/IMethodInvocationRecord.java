package edu.cmu.emoose.framework.client.eclipse.common.java;

import java.util.Vector;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;

/**
 * This represents one entity in, for example, a list of methods invoking
 * the target method. These methods will be combined to yield a callers tree,
 * so an invoking method might be invoking the target method potentially
 * multiple times.
 * 
 * Therefore, this record might encompass multiple small code line reference records.
 *
 */
public interface IMethodInvocationRecord {

	/**
	 * Target element being invoked; it may differ from the method when the call is not a plain
	 * method call.
	 */
	public IJavaElement getBaseTargetElement();
	public void setBaseTargetElement(IJavaElement baseTargetElement);
	public IMethod getBaseTargetMethod();
	public void setBaseTargetMethod(IMethod baseTargetMethod);

	/**
	 * One invocation record can hold several references, one per call site in the same source
	 * method.
	 */
	public void addCodeReferenceRecord(IConcreteCodeReferenceRecord record);
	public Vector<IConcreteCodeReferenceRecord> getCodeReferenceRecords();
	
	/**
	 * Whether this is an instantiation call
	 */
	public boolean isInstantation();
	/**
	 * Marks calls that create an instance rather than invoke an ordinary method.
	 */
	public void setIsInstantation(boolean isInstantation);
	
	
	/**
	 * The invoking method whose body contains the recorded call sites.
	 */
	public IMethod getSourceMethod();
	public void setSourceMethod(IMethod sourceMethod);
}
