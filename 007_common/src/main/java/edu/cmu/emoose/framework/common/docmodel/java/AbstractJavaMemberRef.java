/*
 * Base class for Java member references keyed by a string element id. Equality and hashing depend
 * on that id and on the exact runtime class.
 */
package edu.cmu.emoose.framework.common.docmodel.java;

import edu.cmu.emoose.framework.common.docmodel.AbstractEntityRef;

public abstract class AbstractJavaMemberRef extends AbstractEntityRef {

    protected String javaElementId;
    
    protected AbstractJavaMemberRef(String javaElementId) {
        this.javaElementId = javaElementId;
    }
    
    public String getJavaElementId() {
        return this.javaElementId;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((javaElementId == null) ? 0 : javaElementId.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		// Comparing getClass() keeps a subclass instance from ever equaling a superclass instance
		// with the same id.
		if (getClass() != obj.getClass())
			return false;
		
		AbstractJavaMemberRef other = (AbstractJavaMemberRef) obj;
		if (javaElementId == null) {
			if (other.javaElementId != null)
				return false;
		} else if (!javaElementId.equals(other.javaElementId))
			return false;
		
		return true;
	}
}
