package edu.cmu.emoose.framework.common.docmodel.java;

import edu.cmu.emoose.framework.common.docmodel.FileResourceRef;

import org.eclipse.core.resources.IResource;

/**
 * File resource reference in the Java document model.
 *
 */
public class JavaFileResourceRef extends FileResourceRef {
		
    /**
     * The only public constructor in the resource hierarchy, used when a member has a resource but
     * no type root.
     */
    public JavaFileResourceRef(IResource resource) {
		super(resource);
	}
    
	protected JavaFileResourceRef() {
	}

	
}
