package edu.cmu.emoose.framework.common.docmodel.java;

import edu.cmu.emoose.framework.common.docmodel.AbstractTypeRef;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;

import org.eclipse.jdt.core.IType;

/**
 * 
 * Reference to a Java type (class, interface, enum, etc.). All those forms
 * of types are represented by this single reference class.
 * 
 */
public class JavaTypeRef extends AbstractTypeRef {

    /**
     * Mutable through setJavaType, so a reference can be retargeted after creation.
     */
    protected IType javaType = null;
    
    protected JavaTypeRef(IType type) {
        this.javaType = type;
    }
    
    public final IType getJavaType() {
        return this.javaType;
    }
    
    public final void setJavaType(IType javaType) {
        this.javaType = javaType;
    }
    
    public boolean exists() {
        // A null type counts as nonexistent instead of throwing.
        if (javaType == null || !javaType.exists()) return false;
        return true;
    }
    
    public static JavaTypeRef create(IType type) {
    		JavaTypeRef result = new JavaTypeRef(type);
    		return result;
    }
    
    @Override
    public String getHandleIdentifier() {
        // Recomputed from the current type on every call, so it follows setJavaType.
        return EclipseJavaUtils.getFullyQualifiedNameForJavaElementOrHandleIdentifier(this.javaType);
    }

}
