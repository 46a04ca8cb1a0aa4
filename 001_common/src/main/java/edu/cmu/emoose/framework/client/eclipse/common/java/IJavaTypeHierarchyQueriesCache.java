package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.common.utils.collections.ILoaderBasedCache;

import java.util.Collection;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;

/**
 * Cache of type hierarchies keyed by type, answering subtype and supertype queries.
 */
public interface IJavaTypeHierarchyQueriesCache extends ILoaderBasedCache<IType, ITypeHierarchy>{

	/**
	 * Try to surrender type hierarchy information for the given type, if it is available.
	 * 
	 * @param subjectType the type being queried
	 * @param outSuperclasses receives the superclasses
	 * @param outSuperinterfaces receives the superinterfaces
	 * @param outSubtypes receives the subtypes
	 * @return true if information is present.
	 */
	public boolean obtainTypeHierarchyDetails(IType subjectType,
			Collection<IType> outSuperclasses, Collection<IType> outSuperinterfaces,
			Collection<IType> outSubtypes);
	
	/**
	 * Redeclared so callers can initialize the cache through this interface.
	 */
	@Override
	public void init();
	
	
	/**
	 * Notification that a hierarchy changed, letting cached details for affected types be
	 * refreshed.
	 */
	public void typeHierarchyChanged(ITypeHierarchy hierarchy);


	
}
