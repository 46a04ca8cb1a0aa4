package edu.cmu.emoose.framework.client.eclipse.common.java;

/**
 * This cache contains entries such as Method->[List of Other Method that the key method invoke].
 * This is useful to establish, at the level of method invocations, a call/use relationship.
 *   
 *
 */
public interface IJavaCallHierarchyInvocationCache extends IJavaCallHierarchyCache {

}
