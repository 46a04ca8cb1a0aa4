package edu.cmu.emoose.framework.common.docmodel;

/**
 * 
 * Base class for references to a type (e.g. class, interface, enum, etc.).
 * 
 */
public abstract class AbstractTypeRef extends AbstractRef {

}
