package edu.cmu.emoose.framework.common.docmodel;

/*
 * IDocumentModelFactory
 * 
 * This interface collects the methods needed by an object to obtain document model references.
 * 
 */
public interface IDocumentModelFactory {

    /**
     * Returns a resource reference for an identifier string, such as one produced by
     * getHandleIdentifier.
     */
    AbstractResourceRef obtainResourceReferenceFromId(String id);

    /**
     * Returns an entity reference for an identifier string, such as a JDT handle identifier.
     */
    AbstractEntityRef obtainEntityReferenceFromId(String id);

}
