package edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.java.impl;

import org.eclipse.jdt.core.IJavaElement;

/**
 *
 * This class is used for the DOI-model component of "dynamic references" (that is, a referenced
 * artifact that could not be statically verified). In this case, we use this class to
 * indicate the relationships between two types.
 *
 * @see JavaDynamicTypesSearcher For which this class exists.
 *
 */
class JavaDynamicTypeConnection {

	/**
	 * What is the source element?
	 * This is typically the pivot in a dynamically-connected-resource inclusion
	 *
	 */
	private IJavaElement sourceElement;

	/**
	 * What is the destination element pointed to?
	 * This is typically the connected resource inclusion in a
	 * dynamically-connected-resource inclusion
	 */
	private IJavaElement targetElement;

	/**
	 * What kind of connection is this?
	 */
	private ConnectionKind connectionKind;

	/**
	 * The ways we might connect two java elements
	 */
	public enum ConnectionKind {
		/**
		 * No connection is made
		 */
		NONE,

		/**
		 * Trivial self-relationships of a type to itself
		 */
		IDENTITY,


		/**
		 * The target is a superclass of the source
		 */
		CLASS_SUPERCLASS,

		/**
		 * The target is a superinterface of the source
		 */
		CLASS_SUPERINTERFACE,

		/**
		 * The target is a class implementing the source interface
		 */
		CLASS_IMPLEMENTS,

		/**
		 * The target is a subinterface of the source
		 */
		CLASS_SUBINTERFACE,

		/**
		 * The target is a subclass of the source
		 */
		CLASS_SUBCLASS

	}

	/**
	 * The ways a connection may have been resolved
	 */
	public enum ResolutionKind {

		/**
		 * No resolution
		 */
		NONE,

		/**
		 * Statically-resolved
		 */
		STATIC_RESOLUTION,

		/**
		 * Dynamically invoked references that could be resolved
		 */
		DYNAMICALLY_RESOLVED,

		/**
		 * Dynamically invoked references that could not be resolved
		 */
		DYNAMICALLY_UNRESOLVED


	}

	/**
	 * What is the resolution kind for this connection?
	 */
	private ResolutionKind resolutionKind;


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Both elements are dereferenced, so each must be set before printing or this throws
		// NullPointerException; a null kind just prints "null".
		return
			"Connection " +
			this.connectionKind +
			" from " +
			this.sourceElement.getElementName() +
			" to " +
			this.targetElement.getElementName();

	}


	/**
	 * @return the sourceElement
	 */
	public IJavaElement getSourceElement() {
		return sourceElement;
	}

	/**
	 * @param sourceElement the sourceElement to set
	 */
	public void setSourceElement(IJavaElement sourceElement) {
		this.sourceElement = sourceElement;
	}

	/**
	 * @return the targetElement
	 */
	public IJavaElement getTargetElement() {
		return targetElement;
	}

	/**
	 * @param targetElement the targetElement to set
	 */
	public void setTargetElement(IJavaElement targetElement) {
		this.targetElement = targetElement;
	}

	/**
	 * @return the connectionKind
	 */
	public ConnectionKind getConnectionKind() {
		return connectionKind;
	}

	/**
	 * @param connectionKind the connectionKind to set
	 */
	public void setConnectionKind(ConnectionKind connectionKind) {
		this.connectionKind = connectionKind;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Mixes the same four fields that equals compares, so equal connections always hash alike;
		// a null field contributes 0.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((connectionKind == null) ? 0 : connectionKind.hashCode());
		result = prime
				* result
				+ ((resolutionKind == null) ? 0 : resolutionKind.hashCode());
		result = prime * result
				+ ((sourceElement == null) ? 0 : sourceElement.hashCode());
		result = prime * result
				+ ((targetElement == null) ? 0 : targetElement.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass is never equal to an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		JavaDynamicTypeConnection other = (JavaDynamicTypeConnection) obj;
		// Each field is compared in turn, and a null field matches only another null.
		if (connectionKind == null) {
			if (other.connectionKind != null)
				return false;
		} else if (!connectionKind.equals(other.connectionKind))
			return false;
		if (resolutionKind == null) {
			if (other.resolutionKind != null)
				return false;
		} else if (!resolutionKind.equals(other.resolutionKind))
			return false;
		if (sourceElement == null) {
			if (other.sourceElement != null)
				return false;
		} else if (!sourceElement.equals(other.sourceElement))
			return false;
		if (targetElement == null) {
			if (other.targetElement != null)
				return false;
		} else if (!targetElement.equals(other.targetElement))
			return false;
		return true;
	}


	/**
	 * Use this function to get the status of the model resource that is connected using this
	 * dynamic method
	 *
	 * @return
	 */
	public DoiGraphConstants.ReferencedArtifactStatus getStatusFromDynamicTypeConnection() {
		ConnectionKind connectionKind = this.getConnectionKind();
		// A null kind makes the switch throw NullPointerException. NONE and IDENTITY fall through
		// to the RuntimeException below.
		switch (connectionKind) {
		// Supertype kinds (superclass and superinterface) map to the supertype status.
		case CLASS_SUPERCLASS:
		case CLASS_SUPERINTERFACE:
			return DoiGraphConstants.ReferencedArtifactStatus.RESOURCE_CONTAINING_INVOKED_SUPERTYPE;

		// Every kind where the target lies below the source maps to the dynamic status.
		case CLASS_IMPLEMENTS:
		case CLASS_SUBINTERFACE:
		case CLASS_SUBCLASS:
			return DoiGraphConstants.ReferencedArtifactStatus.RESOURCE_CONTAINING_INVOKED_DYNAMIC;


		default:
			break;
		}
		throw new RuntimeException("Unhandled type: " + getConnectionKind());
	}

	/**
	 * A short reasoning
	 *
	 * @param nameOfPivotMethod
	 * @return
	 */
	public String getShortInclusionReasoningForConnectedResource(String nameOfPivotMethod) {
		ConnectionKind connectionKind = this.getConnectionKind();
		// The text depends on the kind alone. NONE, IDENTITY and null fail as in
		// getStatusFromDynamicTypeConnection.
		switch (connectionKind) {
		case CLASS_SUPERCLASS:
			return "Superclass";
		case CLASS_SUPERINTERFACE:
			return "Superinterface";
		case CLASS_IMPLEMENTS:
			return "Implementor";
		case CLASS_SUBINTERFACE:
			return "Subinterface";
		case CLASS_SUBCLASS:
			return "Subclass";
		default:
			break;
		}
		throw new RuntimeException("Unhandled type: " + getConnectionKind());
	}


	/**
	 * A longer reasoning
	 *
	 * @param nameOfPivotMethod
	 * @return
	 */
	public String getLongInclusionReasoningForConnectedResource(String nameOfPivotMethod) {
		ConnectionKind connectionKind = this.getConnectionKind();
		// Differs from the short form only for CLASS_IMPLEMENTS.
		switch (connectionKind) {
		case CLASS_SUPERCLASS:
			return "Superclass";
		case CLASS_SUPERINTERFACE:
			return "Superinterface";
		case CLASS_IMPLEMENTS:
			return "Class implementing interface";

		case CLASS_SUBINTERFACE:
			return "Subinterface";


		case CLASS_SUBCLASS:
			return "Subclass";

		default:
			break;
		}
		throw new RuntimeException("Unhandled type: " + getConnectionKind());
	}





}
