package edu.cmu.emoose.framework.common.docmodel.java;

import org.eclipse.jdt.core.IJavaElement;

/**
 * 
 * Cannot currently be instantiated from outside; its only constructor is private.
 *
 */
public class ConcreteJavaElementMemberRef extends JavaElementMemberRef {
	
	/**
	 * Private constructor, so only code inside this class can create instances.
	 */
	private ConcreteJavaElementMemberRef(String javaElementId, IJavaElement javaElement) {
		super(javaElementId, javaElement);
	}

}
