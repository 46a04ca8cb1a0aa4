/*
 * Type-root reference for source files. getCompilationUnit casts the stored root, and
 * JavaTypeRootResourceRef.create uses this class only for an ICompilationUnit.
 */
package edu.cmu.emoose.framework.common.docmodel.java;

import org.eclipse.jdt.core.ICompilationUnit;

public class JavaCompilationUnitResourceRef extends JavaTypeRootResourceRef {

	protected JavaCompilationUnitResourceRef(ICompilationUnit compilationUnit) {
		super(compilationUnit);
	}

	public ICompilationUnit getCompilationUnit() {
		return (ICompilationUnit) this.typeRoot;
	}

	
	
}
