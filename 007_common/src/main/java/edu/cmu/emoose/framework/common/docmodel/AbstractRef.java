package edu.cmu.emoose.framework.common.docmodel;

public abstract class AbstractRef {

    /**
     * Whether the referenced element is currently present; a reference can outlive its target.
     */
    public abstract boolean exists();
    
    
    /** @return a string identifying the referenced element.
     */
    public abstract String getHandleIdentifier();
    
}
