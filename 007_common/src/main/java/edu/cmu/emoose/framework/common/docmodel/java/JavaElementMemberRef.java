/*
 * Member reference that holds a string id together with the JDT element it names. It finds its
 * resource by asking the element's type root first and falling back to the element's raw resource.
 * The declaring type is found through the same IMember check. Its handle identifier is recomputed
 * from the stored element on each call rather than read from the stored id.
 */
package edu.cmu.emoose.framework.common.docmodel.java;

import edu.cmu.emoose.framework.common.docmodel.AbstractResourceRef;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;

public class JavaElementMemberRef extends AbstractJavaMemberRef {
	
	protected IJavaElement javaElement;
    
    protected JavaElementMemberRef(String javaElementId, IJavaElement javaElement) {
    	super(javaElementId);
        this.javaElement = javaElement;
    }
    
    /**
     * Public constructor; the element id is derived from the element itself.
     */
    
    public JavaElementMemberRef(IJavaElement element) {
		// Only this constructor is public. It derives the id from the element through
		// EclipseJavaUtils and passes it to the protected constructor.
		this(EclipseJavaUtils.getFullyQualifiedNameForJavaElementOrHandleIdentifier(element), element);
	}


	public IJavaElement getJavaElement() {
        return this.javaElement;
    }


	@Override
	public boolean exists() {
        if (javaElement == null) return false;
        return javaElement.exists();
	}
	
	@Override
	public String toString() {
		return "^'" + this.javaElement.getHandleIdentifier(); 
	}

    @Override
    public AbstractResourceRef getAssociatedResource() {
    	// First try and get the java type root if possible.
    	JavaTypeRootResourceRef ref = getAssociatedTypeRoot();
    	// The result is null for non-member elements, and for type roots that are neither
    	// compilation units nor class files. Only in those cases is the raw resource tried.
    	if (ref != null) {
    		return ref;
    	}
    	
    	// Otherwise fall back to the element's underlying resource, if any
    	if (this.javaElement.getResource() != null) {
    		return new JavaFileResourceRef(this.javaElement.getResource());
    	}
    	
    	// No associated resource
    	return null;
    }
    
    public JavaTypeRootResourceRef getAssociatedTypeRoot() {
    	JavaTypeRootResourceRef result;
    	
    	// Elements that are not members, such as package fragments, yield null.
    	if (this.javaElement instanceof IMember) {
    		IMember member = (IMember) this.javaElement;
    		ITypeRoot typeRoot = member.getTypeRoot();
    		result = JavaTypeRootResourceRef.create(typeRoot);
    		return result;
    	}
    	
    	return null;
    }

    public JavaTypeRef getAssociatedDeclaringType() {
        JavaTypeRef result;

        if (this.javaElement instanceof IMember) {
            IMember member = (IMember) this.javaElement;
            // getDeclaringType is null for a top-level type, so the JavaTypeRef then wraps null
            // and its exists() returns false.
            IType type = member.getDeclaringType();
            result = JavaTypeRef.create(type);
            return result;
        }

        return null;
    }

	/**
	 * Mixes the element and the id with the usual 31 multiplier, matching equals, which requires
	 * both to be equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((javaElement == null) ? 0 : javaElement.hashCode());
		result = prime * result
				+ ((javaElementId == null) ? 0 : javaElementId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		 
		// super.equals already checks the class and the id. This method adds the element check, so
		// refs with the same id but different elements differ.
		if (!super.equals(obj))
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		JavaElementMemberRef other = (JavaElementMemberRef) obj;
		if (javaElement == null) {
			if (other.javaElement != null)
				return false;
		} else if (!javaElement.equals(other.javaElement))
			return false;
		if (javaElementId == null) {
			if (other.javaElementId != null)
				return false;
		} else if (!javaElementId.equals(other.javaElementId))
			return false;
		return true;
	}

	/**
	 * @return the fully qualified name (or handle identifier) of the referenced Java element.
	 */
	public String getFullyQualifiedName() {
		String completeJavaElementId = EclipseJavaUtils.getFullyQualifiedNameForJavaElementOrHandleIdentifier(this.javaElement);
		return completeJavaElementId;
	}

	@Override
	/**
	 * The handle identifier for a java element reference is its fully qualified name.
	 */
	public String getHandleIdentifier() {
		return getFullyQualifiedName();
	}

}
