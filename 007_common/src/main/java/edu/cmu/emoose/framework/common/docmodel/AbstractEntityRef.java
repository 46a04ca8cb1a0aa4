package edu.cmu.emoose.framework.common.docmodel;

/**
 * Reference to an entity (as opposed to a resource). Every entity can name
 * the resource it is associated with.
 *
 */
public abstract class AbstractEntityRef extends AbstractRef {

    /**
     * Only exact runtime class is compared, so a subclass instance never matches its parent even
     * when the fields agree.
     */
    protected boolean compareClasses(Object rhs) {
        Class myClass = this.getClass();
        Class hisClass = rhs.getClass();
        if (!myClass.equals(hisClass)) return false;

        return true;
    }
    
    public abstract AbstractResourceRef getAssociatedResource();
    
    public abstract boolean equals(Object obj);
    
}
