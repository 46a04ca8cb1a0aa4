/*
 * Mutable holder describing where an IDE context points: a context kind, a resource filename and
 * an entity handle, plus two public flags for the association type and whether a selection is
 * included. Equality compares only the kind, filename and handle, and two nulls count as equal.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.context;

public class EclipseContext
{

	public enum ContextAssociationType
	{
		NONE, RESOURCE_ONLY, RESOURCE_AND_ENTITY
	}

	public enum ContextType
	{
		NONE, VIEW, EDITOR, JAVA_EDITOR, JAVA_EDITOR_WITH_SELECTION
	}

	private ContextType contextType = ContextType.NONE;

	private String resourceFilename;

	private String entityHandle;

	/**
	 * Public and also reachable through its getter and setter; it starts at NONE and equals does
	 * not compare it, so contexts that differ only here are equal.
	 */
	public ContextAssociationType currentlyActiveAssociationType = ContextAssociationType.NONE;

	/**
	 * Likewise left out of equals.
	 */
	public boolean currentlyActiveSelectionInclusion = false;

	public ContextAssociationType getCurrentlyActiveAssociationType()
	{
		return currentlyActiveAssociationType;
	}

	public void setCurrentlyActiveAssociationType(ContextAssociationType CurrentlyActiveAssociationType)
	{
		this.currentlyActiveAssociationType = CurrentlyActiveAssociationType;
	}

	public boolean isCurrentlyActiveSelectionInclusion()
	{
		return currentlyActiveSelectionInclusion;
	}

	public void setCurrentlyActiveSelectionInclusion(boolean CurrentlyActiveSelectionInclusion)
	{
		this.currentlyActiveSelectionInclusion = CurrentlyActiveSelectionInclusion;
	}

	public ContextType getContextType()
	{
		return contextType;
	}

	public void setContextType(ContextType contextType)
	{
		this.contextType = contextType;
	}

	public String getResourceFilename()
	{
		return resourceFilename;
	}

	public void setResourceFilename(String resourceFilename)
	{
		this.resourceFilename = resourceFilename;
	}

	public String getEntityHandle()
	{
		return entityHandle;
	}

	public void setEntityHandle(String entityHandle)
	{
		this.entityHandle = entityHandle;
	}

	@Override
	public boolean equals(Object rhs)
	{
		// instanceof is false for null, so a null argument returns false here before any field is
		// read.
		if (!(rhs instanceof EclipseContext))
		{
			return false;
		}
		EclipseContext rhsContext = (EclipseContext) rhs;
		// Compare types
		if (contextType != rhsContext.contextType)
		{
			return false;
		}

		// A null filename matches only another null; otherwise both must be non-null and equal by
		// String.equals, and the handle below follows the same rule.
		if (resourceFilename == null)
		{
			if (rhsContext.resourceFilename != null)
			{
				return false;
			}
		}
		else if (rhsContext.resourceFilename == null || !rhsContext.resourceFilename.equals(resourceFilename))
		{
			return false;
		}

		if (entityHandle == null)
		{
			if (rhsContext.entityHandle != null)
			{
				return false;
			}
		}
		else if (rhsContext.entityHandle == null || !rhsContext.entityHandle.equals(entityHandle))
		{
			return false;
		}
		return true;
	}

	public boolean isContextType(ContextType rhs)
	{
		// contextType starts as NONE, so this throws NullPointerException only if setContextType
		// was given null.
		return contextType.equals(rhs);
	}

}
