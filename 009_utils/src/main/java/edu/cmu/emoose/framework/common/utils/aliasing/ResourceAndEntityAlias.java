/*
 * Identifies an alias by a pair of string handles, one for a resource and one for an entity inside
 * it. Equality and hashing use both handles and allow nulls, so instances work as keys in
 * AliasingManager's hash maps. compareTo orders by resource handle, then by entity handle.
 */
package edu.cmu.emoose.framework.common.utils.aliasing;

public class ResourceAndEntityAlias implements IAlias, Comparable {
	protected String resourceHandle;
	protected String entityHandle;
	
	public ResourceAndEntityAlias(String resourceHandle, String entityHandle) {
		this.resourceHandle = resourceHandle;
		this.entityHandle = entityHandle;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((entityHandle == null) ? 0 : entityHandle.hashCode());
		result = prime * result
				+ ((resourceHandle == null) ? 0 : resourceHandle.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResourceAndEntityAlias other = (ResourceAndEntityAlias) obj;
		if (entityHandle == null) {
			if (other.entityHandle != null)
				return false;
		} else if (!entityHandle.equals(other.entityHandle))
			return false;
		if (resourceHandle == null) {
			if (other.resourceHandle != null)
				return false;
		} else if (!resourceHandle.equals(other.resourceHandle))
			return false;
		return true;
	}

	public String getResourceHandle() {
		return resourceHandle;
	}
	/**
	 * Protected, so outside this package only subclasses can change the handles. Changing them
	 * while an instance is a hash key changes its hash.
	 */
	protected void setResourceHandle(String resourceHandle) {
		this.resourceHandle = resourceHandle;
	}
	public String getEntityHandle() {
		return entityHandle;
	}
	protected void setEntityHandle(String entityHandle) {
		this.entityHandle = entityHandle;
	}
	@Override
	public String toString() {
		return new StringBuilder("[").append(resourceHandle).append(" ").append(entityHandle).append("]").toString();
	}

	@Override
	public int compareTo(Object other)
	{
		// A null argument returns -1, placing this before it. A non-alias argument throws
		// ClassCastException at the cast.
		ResourceAndEntityAlias rhs = (ResourceAndEntityAlias) other;
		if (rhs == null) {
			return -1;
		}
		// A non-null handle sorts before a null one at both levels. Resource "a" against null
		// returns -1, and two null resources compare equal without looking at the entities.
		if (this.resourceHandle != null) {
			if (rhs.resourceHandle == null) {
				return -1;
			}
			int compResource = this.resourceHandle.compareTo(rhs.resourceHandle);
			if (compResource != 0) return compResource;
			if (this.entityHandle != null) {
				if (rhs.entityHandle == null) {
					return -1;
				}
				int compEntity = this.entityHandle.compareTo(rhs.entityHandle);
				return compEntity;
			} else { // (this.entityHandle == null)
				if (rhs.entityHandle == null) {
					return 0;	
				} else {
					return 1;
				}
			}		
		} else { // this.resourceHandle == null
			if (rhs.resourceHandle == null) {
				return 0;
			} else {
				return 1;
			}
		}
	}		
}
