/*
 * Member reference subclass whose only constructor is private, so only this class can create
 * instances.
 */
package edu.cmu.emoose.framework.common.docmodel.java;

import org.eclipse.jdt.core.IJavaElement;

public class PhantomJavaElementMemberRef extends JavaElementMemberRef {
	
	private PhantomJavaElementMemberRef(String javaElementId, IJavaElement javaElement) {
		super(javaElementId, javaElement);
	}

}
