/*
 * Keeps one lazily created cache of incoming calls. The first getInstance builds a loader with the
 * direction flag false (callers), attaches it to the new cache and then initializes the cache.
 * Later calls return the same instance.
 */
package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaCallHierarchyReverseInvocationsCache;

public class JavaCallHierarchyReverseInvocationsCache
  extends AbstractJavaCallHierarchyCache
  implements IJavaCallHierarchyReverseInvocationsCache
{

  private static JavaCallHierarchyReverseInvocationsCache instance =
    null;

  public static JavaCallHierarchyReverseInvocationsCache getInstance()
  {
    if (instance == null)
    {
      instance =
        new JavaCallHierarchyReverseInvocationsCache();
      // Passing false makes the loader expand caller roots, so the cache maps each method to the
      // methods that invoke it.
      JavaCallHierarchyInvokedConstructionFunctionality constructionFunctionality =
        new JavaCallHierarchyInvokedConstructionFunctionality(
          false);
      constructionFunctionality.init();
      instance.setValueLoader(constructionFunctionality);
      instance.init();
    }
    return instance;
  }

  @Override
  protected long getExpiryTime()
  {
    return 30000;
  }

}
