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
	 * @param outSubtypes receives the subtypes
	 * @param outSupertypes receives the supertypes
	 * @param outOtherRelatives receives other related types
	 * @return true if information is present.
	 */
	public boolean obtainTypeHierarchyDetails(IType subjectType,
			Collection<IType> outSubtypes, Collection<IType> outSupertypes,
			Collection<IType> outOtherRelatives);
	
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
