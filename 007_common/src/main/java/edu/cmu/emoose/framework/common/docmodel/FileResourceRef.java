package edu.cmu.emoose.framework.common.docmodel;

import org.eclipse.core.resources.IResource;

/**
 * Skeleton class. Currently adds no functionality of its own.
 * 
 */
public class FileResourceRef extends AbstractResourceRef {

	/**
	 * Constructors are protected, so instances come only from subclasses in this package tree.
	 */
	protected FileResourceRef(IResource resource) {
		super(resource);
	}

	protected FileResourceRef() {
    }
	

}
