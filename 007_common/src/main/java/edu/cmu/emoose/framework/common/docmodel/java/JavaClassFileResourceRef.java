package edu.cmu.emoose.framework.common.docmodel.java;

import org.eclipse.jdt.core.IClassFile;

public class JavaClassFileResourceRef extends JavaTypeRootResourceRef {

	protected JavaClassFileResourceRef(IClassFile classFile) {
		super(classFile);
	}
	
	public IClassFile getClassFile() {
		// Safe cast because the only constructor takes an IClassFile.
		return (IClassFile) this.typeRoot;
	}

	@Override
	public int hashCode() {
		// If a class file enclosed in a jar/zip/etc and has no resource, getResource() of the class file will be null.
		// Instead, use the class root for hashing. This guarantees consistency.
		return this.typeRoot.hashCode(); 
	}

	@Override
	public String toString() {
		return "^" + this.typeRoot.getHandleIdentifier();
	}

	@Override
	public String getHandleIdentifier() {
		IClassFile cf = getClassFile();
		
		// Return value is discarded; this call has no effect on the result.
		cf.getResource();
		
		String hid = cf.getHandleIdentifier();
		
		// Falls back to the superclass, which prefers a fully qualified name and then the type
		// root handle.
		if (hid != null) {
			return hid;
		}
		else {
			return super.getHandleIdentifier();
		}
		
	}
	
	
}
