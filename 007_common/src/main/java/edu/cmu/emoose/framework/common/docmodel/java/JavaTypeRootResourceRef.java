/*
 * Resource reference built around a JDT type root, either a compilation unit or a class file. The
 * underlying resource is copied in when the type root has one. Otherwise it stays null, and
 * hashing and equality fall back to the type root itself. The handle identifier prefers a class
 * name from JavaLabelProvider over the type root's own handle identifier.
 */
package edu.cmu.emoose.framework.common.docmodel.java;

import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaLabelProvider;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.ITypeRoot;

public class JavaTypeRootResourceRef extends JavaFileResourceRef {
        
    ITypeRoot typeRoot;
    
    protected JavaTypeRootResourceRef(ITypeRoot typeRoot) {
        super();
        
        this.typeRoot = typeRoot;
        
        // Any exception here is printed and swallowed, which leaves the resource null so the
        // type-root fallbacks apply.
        try {
            IResource resource = typeRoot.getResource();
            if (resource != null) this.resource = resource;
        }
        catch (Exception e) {
            e.printStackTrace();
        }                
    }
    
    public ITypeRoot getTypeRoot() {
        return this.typeRoot;
    }
    
    /**
     * Picks the subclass by runtime type. Any other type root, including null, gives null, and
     * getAssociatedTypeRoot passes that null on.
     */
    public static JavaTypeRootResourceRef create(ITypeRoot typeRoot) {
    		
    		if (typeRoot instanceof ICompilationUnit) {
    			return new JavaCompilationUnitResourceRef((ICompilationUnit) typeRoot);
    		} else if (typeRoot instanceof IClassFile) {
    			IClassFile cf = (IClassFile) typeRoot;
    			JavaTypeRootResourceRef result = new JavaClassFileResourceRef(cf);
    			return result;
    		} else {
    			return null;
    		}
    }
    
    @Override
    public int hashCode() {
        if (this.resource == null) return this.typeRoot.hashCode();
        else return this.resource.hashCode();
    }
    
    @Override
    public boolean equals(Object rhs) {
        Class myClass = this.getClass();
        Class hisClass = rhs.getClass();
        if (!myClass.equals(hisClass)) return false;

        JavaTypeRootResourceRef rhsRef = (JavaTypeRootResourceRef)rhs;

        // With no resource, equality is decided by the type roots. Otherwise AbstractResourceRef
        // compares the resources.
        if (this.resource == null) {
            if (this.typeRoot == null) {
                if (rhsRef.typeRoot == null) return true;
                else return false;
            }
            
            return this.typeRoot.equals(rhsRef.typeRoot);
        }
        
        return super.equals(rhsRef);

    }
    
    public String getFullyQualifiedName() {
        if (this.typeRoot == null) return null;
        
        String name = JavaLabelProvider.getInstance().getFullyQualifiedClassNameFromTypeRoot(this.typeRoot);
        return name;
    }
    
    public String getHandleIdentifier() {
        String name = getFullyQualifiedName();
        if (name != null) return name.intern();
        else return this.typeRoot.getHandleIdentifier().intern();
    }
}
