package edu.cmu.emoose.framework.client.eclipse.common.java.impl;

import edu.cmu.emoose.framework.client.eclipse.common.java.IJavaTypeHierarchyQueriesCache;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.collections.impl.LoaderBasedCacheImpl;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.ITypeHierarchyChangedListener;

/**
 * Process-wide caches of type hierarchies. A hierarchy is built on the first query for its type,
 * and dropped from the cache when JDT reports that it changed, so the next query builds it anew.
 * 
 * There are two instances: the one treating all special cases as critical builds full
 * hierarchies (subtypes included, which for widely used types may be many), the other builds
 * supertype hierarchies only and so reports no subtypes.
 */
public class JavaTypeHierarchyQueriesCache extends LoaderBasedCacheImpl<IType, ITypeHierarchy>
		implements IJavaTypeHierarchyQueriesCache, ITypeHierarchyChangedListener {

	private static JavaTypeHierarchyQueriesCache criticalInstance=null;
	private static JavaTypeHierarchyQueriesCache nonCriticalInstance=null;
	
	/**
	 * Synchronized so that two threads asking at once cannot each create an instance.
	 */
	public static synchronized JavaTypeHierarchyQueriesCache getInstance(boolean treatAllSpecialCasesAsCritical)
	{
		if (treatAllSpecialCasesAsCritical) {
			if (criticalInstance==null) {
				criticalInstance=create(true);
			}
			return criticalInstance;
		}
		if (nonCriticalInstance==null) {
			nonCriticalInstance=create(false);
		}
		return nonCriticalInstance;
	}
	
	private static JavaTypeHierarchyQueriesCache create(final boolean includeSubtypes)
	{
		final JavaTypeHierarchyQueriesCache cache=new JavaTypeHierarchyQueriesCache();
		cache.setValueLoader(new ICachedValueLoader<IType, ITypeHierarchy>() {
			public void init() {
			}
			public ITypeHierarchy forceLoadValue(IType type) {
				try {
					// Full hierarchies include subtypes; the supertype-only one leaves
					// getAllSubtypes empty.
					ITypeHierarchy hierarchy=includeSubtypes ? type.newTypeHierarchy(null) : type.newSupertypeHierarchy(null);
					// The cache listens to every hierarchy it builds; without this a changed
					// hierarchy would stay cached.
					hierarchy.addTypeHierarchyChangedListener(cache);
					return hierarchy;
				} catch (Exception e) {
					EMooseConsoleLog.printStackTrace(e);
					// A failed build is logged and yields null, which obtainTypeHierarchyDetails
					// reports as false.
					return null;
				}
			}
		});
		cache.init();
		return cache;
	}

	/**
	 * Adds all superclasses, superinterfaces and subtypes of the type to the given collections.
	 * @return false if the hierarchy could not be built
	 */
	public boolean obtainTypeHierarchyDetails(IType subjectType,
			Collection<IType> outSuperclasses, Collection<IType> outSuperinterfaces,
			Collection<IType> outSubtypes) {
		try {
			// Blocks while a missing hierarchy is built, which for a full hierarchy can take long.
			ITypeHierarchy hierarchy=getValueBlocking(subjectType);
			if (hierarchy==null) return false;
			
			// Results are added to the caller's collections, so anything already in them is kept.
			outSuperclasses.addAll(Arrays.asList(hierarchy.getAllSuperclasses(subjectType)));
			outSuperinterfaces.addAll(Arrays.asList(hierarchy.getAllSuperInterfaces(subjectType)));
			outSubtypes.addAll(Arrays.asList(hierarchy.getAllSubtypes(subjectType)));
			return true;
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return false;
		}
	}

	public void typeHierarchyChanged(ITypeHierarchy hierarchy) {
		// Stop listening to the dropped hierarchy; the rebuilt one registers the cache again.
		hierarchy.removeTypeHierarchyChangedListener(this);
		remove(hierarchy.getType());
	}

}
