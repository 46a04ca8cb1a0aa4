/*
 * Wraps an Eclipse IResource so that it can be compared, hashed and checked for existence. Two
 * references are equal only when their concrete classes match and their resources are equal, or
 * when both resources are null. Subclasses may use the no-argument constructor and assign the
 * protected field later.
 */
package edu.cmu.emoose.framework.common.docmodel;

import org.eclipse.core.resources.IResource;

/**
 * Reference to a resource. Two references are equal when they are of the
 * same class and wrap equal resources.
 * 
 */
public abstract class AbstractResourceRef extends AbstractRef {

    protected IResource resource;
    
    public AbstractResourceRef(IResource resource) {
        super();
        this.resource = resource;
    }
    
    protected AbstractResourceRef() {
        this.resource = null;
    }
    
    public IResource getResource() {
        return resource;
    }
    
    /**
     * A null resource hashes to 0, which matches equals treating two null resources as equal.
     */
    public int hashCode() {
        if (this.resource == null) return 0;
        return this.resource.hashCode();
    }
    
    public boolean exists() {
        if (this.resource == null) return false;
        return this.resource.exists();
    }
    
    public boolean equals(Object rhs) {
        Class myClass = this.getClass();
        Class hisClass = rhs.getClass();
        if (!myClass.equals(hisClass)) return false;

        AbstractResourceRef rhsRef = (AbstractResourceRef)rhs;

        if (this.resource == null) {
            if (rhsRef.resource == null) return true;
            else return false;
        }

        return this.resource.equals(rhsRef.resource);
    }
    
    /**
     * @return ^ prepended to the toString() of the underlying resource.
     */
    public String toString() {
        return "^" + resource;
    }

    public String getHandleIdentifier() {
        // The workspace-relative full path in portable form is interned, so equal identifiers
        // share one String instance.
        return resource.getFullPath().toPortableString().intern();
    }    
}
