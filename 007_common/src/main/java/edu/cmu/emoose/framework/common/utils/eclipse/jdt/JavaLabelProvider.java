package edu.cmu.emoose.framework.common.utils.eclipse.jdt;

import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRef;

import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

/*
	Simple label provider based on Eclipse's Java label provider, with a shared
	instance so that we don't need to instantiate the label provider ourselves
	everywhere.	
 */
public class JavaLabelProvider {
	
	ILabelProvider actualProvider;
	ILabelProvider actualQualifiedProvider;

	@SuppressWarnings("restriction")
	public JavaLabelProvider() {
		 // Short labels include parameters, as used by getText and getImage.
		 actualProvider = new JavaElementLabelProvider(
				 JavaElementLabelProvider.SHOW_DEFAULT 
				 | JavaElementLabelProvider.SHOW_PARAMETERS
				 | 0x10 // TODO What is this flag?
		 ); 
		 		
		 
		 // This provider adds one more flag to the short-label flags and is used only for fully
		 // qualified text.
		 actualQualifiedProvider = new JavaElementLabelProvider(
				 JavaElementLabelProvider.SHOW_DEFAULT 
				 | 0x400
				 | JavaElementLabelProvider.SHOW_PARAMETERS
				 | 0x10); 
	}
	
	public String getText(IJavaElement ele) {
		return actualProvider.getText(ele);
 	}
	
	public Image getImage(IJavaElement ele) {
		return actualProvider.getImage(ele);
 	}
	
	// TODO Thread-safe, concurrent problems here? Or make it full static class?
	private static JavaLabelProvider instance = null;

	/**
	 * The shared instance is created lazily without synchronization, so concurrent first calls may
	 * each build one.
	 */
	public static JavaLabelProvider getInstance() {
		if (instance == null)
			instance = new JavaLabelProvider();
		
		return instance;
	}

	public ILabelProvider getActualProvider() {
		return actualProvider;
	}

	/*
	 * FQN = Fully qualified name, i.e. java.util.Map.get(Object,Object) 
	 * instead of get(Object,Object)
	 */
	public String getFullyQualifiedText(IJavaElement ele) {
		return actualQualifiedProvider.getText(ele);
	}

	public String getFullyQualifiedClassNameFromTypeRoot(ITypeRoot javaElement) {
		try {
			if (javaElement == null) {
				return null;
			}
			
			IJavaElement primaryElement = javaElement;
			
			// The check on the line above already returned for null, so this branch is never
			// taken.
			if (primaryElement == null) {
				return getFullyQualifiedText(javaElement);
			}
			
			if (primaryElement instanceof IClassFile) {
				IClassFile cf = (IClassFile)primaryElement;
				// A class file that does not exist yields null rather than a label.
				if (!cf.exists()) {
					System.err.println("Class file does not exist");
					return null;
				} else {
					IType type = cf.getType();
					return getFullyQualifiedText(type);
				}
			} else if (primaryElement instanceof ICompilationUnit) {
				ICompilationUnit cu = (ICompilationUnit)primaryElement;
				// A compilation unit that does not exist yields its file name, not a type name.
				if (!cu.exists()) {
					// The compilation unit doesn't contain any actual text, apparently,
					// so this is just a source attachment or similar. Let's try to get just the name.
					return cu.getElementName();
				} else {
					IType [] types = cu.getAllTypes();
					
					// A compilation unit with no types yields null; otherwise the first type
					// returned by getAllTypes is labelled.
					if (types.length == 0)
					{
						return null;
					}
					return getFullyQualifiedText(types[0]);
				}
			} else {
				return getFullyQualifiedText(primaryElement);
			}
		} catch (Exception ex) {
			// On any error the element's own qualified label is returned as a fallback.
			ex.printStackTrace();
			
			// For now return the regular text as fallback
			return getFullyQualifiedText(javaElement);  
		}
	}

	public String getFullyQualifiedTypeText(JavaTypeRef typeRef) {
		return getFullyQualifiedText(typeRef.getJavaType());
	}
}
