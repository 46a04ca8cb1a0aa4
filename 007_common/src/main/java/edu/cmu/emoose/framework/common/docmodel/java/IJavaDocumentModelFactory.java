/*
 * Adds Java lookups to the generic factory: type roots by id, member references by fully qualified
 * name, and member references built from an IMember.
 */
package edu.cmu.emoose.framework.common.docmodel.java;

import edu.cmu.emoose.framework.common.docmodel.IDocumentModelFactory;

import org.eclipse.jdt.core.IMember;

public interface IJavaDocumentModelFactory extends IDocumentModelFactory {
		
	JavaTypeRootResourceRef attemptObtainJavaTypeRootResourceRefFromId(String oeid);
	
	JavaElementMemberRef attemptObtainJavaElementMemberRef(String fullyQualifiedName);
	
	JavaElementMemberRef createJavaElementMemberReferenceFromJavaElement(IMember member);

}
