package edu.cmu.emoose.framework.common.docmodel.java.impl;

import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;
import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;
import edu.cmu.emoose.framework.common.docmodel.java.IJavaDocumentModelFactory;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaCore;

/**
 * Implementation of the factory for Java-based document model elements. 
 * This factory coordinates the seeking and retrieval of Java elements in various ways.
 */

public class JavaDocumentModelFactoryImpl implements IJavaDocumentModelFactory {

	/**
	 * Implement as a singleton
	 */
	private static JavaDocumentModelFactoryImpl instance;

	/**
	 * Obtain a reference to a resource within the document model based on the given (logical) resource id.
	 * This implementation attempts to create a JavaTypeRootResourceRef first if appropriate, 
	 * but if it can't then it defers to another protocol.
	 * 
	 * @param resourceId
	 * @return
	 */
	@Override
	public AbstractResourceRef obtainResourceReferenceFromId(String resourceId) {
		// Any exception from the lookup is printed and turned into a null result, so callers get
		// null both for unknown ids and for failures.
		try {
			if (resourceId == null)
				return null;

			// The id is tried first as a JDT handle identifier, and is treated as a file name only
			// when that yields no element.
			IJavaElement element = JavaCore.create(resourceId);
			if (element == null) {
				// if it's a filename, we can try and resolve it
				element = JavaEntitySeeker.seekTypeRootFromFileName(resourceId);
			}
				
			// Only type roots become Java resource references. Any other element kind falls
			// through to the non-Java path, which currently returns null.
			if (element != null && element instanceof ITypeRoot) {
				ITypeRoot typeRoot = (ITypeRoot) element;
				JavaTypeRootResourceRef resourceRef = JavaTypeRootResourceRef.create(typeRoot);
				return resourceRef;
			}

			return createNonJavaResourceReference(resourceId);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This method is a placeholder for now, as it doesn't serve any purpose at present (all our resources are Java-based).
	 * 
	 * @param resourceId
	 * @return
	 */
	private AbstractResourceRef createNonJavaResourceReference(String resourceId) {
		// Placeholder so we can identify resources having non Java document types
		return null;
	}

	/**
	 * Obtain a reference to an entity within the document model based on the given (logical) entity id.
	 * This implementation attempts to create a JavaElemenMemberRef first if appropriate, 
	 * but if it can't then it defers to another protocol.
	 * 
	 * @param entityId
	 * @return
	 */
	@Override
	public AbstractEntityRef obtainEntityReferenceFromId(String entityId) {
		try {
			if (entityId == null)
				return null;

			// Only members (types, methods, fields, initializers) produce a Java entity reference.
			IJavaElement javaElement = JavaEntitySeeker.seekJavaElementFromHandle(entityId);
			if (javaElement != null && javaElement instanceof IMember) {
				return createJavaElementMemberReferenceFromJavaElement((IMember) javaElement);
			}

			// This path always throws, so any id that does not resolve to a member ends in the
			// catch below and returns null.
			return createNonJavaEntityReference(entityId);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates a JavaElementMemberRef instance referencing an existing (Java) entity in the document model.
	 * 
	 * @param member
	 * @return
	 */
	public JavaElementMemberRef createJavaElementMemberReferenceFromJavaElement(IMember member) {

		return new JavaElementMemberRef(member);
	}

	/**
	 * This method is a placeholder for now, to create a non-Java entity reference for a generic resource.
	 * 
	 * @param entityId
	 * @return
	 */
	private AbstractEntityRef createNonJavaEntityReference(String entityId) {

		/*
		 * Placeholder so we can identify entities contained within resources having
		 * non-Java document types
		 */
		throw new RuntimeException("Unimplemented creation of non-java entity reference");
	}

	@Override
	public JavaTypeRootResourceRef attemptObtainJavaTypeRootResourceRefFromId(String resourceId) {

		if (resourceId == null)
			return null;

		AbstractResourceRef absResourceRef = obtainResourceReferenceFromId(resourceId);
		// A null from the lookup also fails this check, so null ids, unresolved ids and non-Java
		// references all return null.
		if (!(absResourceRef instanceof JavaTypeRootResourceRef))
			return null;

		JavaTypeRootResourceRef javaResourceRef = (JavaTypeRootResourceRef) absResourceRef;
		return javaResourceRef;
	}

	@Override
	public JavaElementMemberRef attemptObtainJavaElementMemberRef(String entityId) {

		if (entityId == null)
			return null;

		AbstractEntityRef absEntityRef = obtainEntityReferenceFromId(entityId);
		if (!(absEntityRef instanceof JavaElementMemberRef))
			return null;

		JavaElementMemberRef javaEntityRef = (JavaElementMemberRef) absEntityRef;
		return javaEntityRef;

	}

	/**
	 * Access the factory instance.
	 * 
	 * @return
	 */
	public static JavaDocumentModelFactoryImpl getInstance() {
		// Created on the first call; later calls return the same instance.
		if (instance == null)
			instance = new JavaDocumentModelFactoryImpl();

		return instance;
	}

}
