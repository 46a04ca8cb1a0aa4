package edu.cmu.emoose.framework.client.eclipse.common.java;

/**
 * This cache contains entries such as Method->[List of Other Method that use the key method].  
 * This is useful to establish, at the level of method invocations, a caller-callee(s) relationship.
 * 
 * Its entries will be of the format:
 * Method-> [List of indicated invoker methods] 
 *
 */
public interface IJavaCallHierarchyReverseInvocationsCache extends IJavaCallHierarchyCache {

}
