/*
 * Resolves a Java element to the latest element it has been aliased to, using the alias-chain
 * lookup of its superclass through one lazily created shared instance. The element and its type
 * root are wrapped in a JavaResourceAndEntityAlias, the transitive latest alias is looked up, and
 * its entity handle is turned back into an element.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.aliasing.AliasUpdateRecord;
import edu.cmu.emoose.framework.common.utils.aliasing.AliasingManager;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;

public class JavaAliasingManager extends AliasingManager<JavaResourceAndEntityAlias>
{
	
	private static JavaAliasingManager instance = null;
	
	public static JavaAliasingManager getInstance() {
		if( instance == null )
			instance = new JavaAliasingManager();
		
		return instance;
	}
	
	
	//XXX: Should we recurse here (ie fully seek the final alias), or one at a time?
	public IJavaElement seekLatestAliasForJavaElement(IJavaElement originalElement, ITypeRoot originalTypeRoot, boolean recursive)
	{
		try
		{
			IJavaElement result = originalElement;
			
			ITypeRoot currentTypeRoot = originalTypeRoot;
			IJavaElement currentElement = originalElement;
			AliasUpdateRecord lastRecord = null;
			
			JavaResourceAndEntityAlias originalAlias = new JavaResourceAndEntityAlias(currentTypeRoot, currentElement);
			
			JavaResourceAndEntityAlias newAlias = (JavaResourceAndEntityAlias)this.getTransitiveLatestAliasIfExists(originalAlias,true);
			// Returning the very same originalElement reference lets callers detect that no alias
			// was found by reference inequality.
			if(newAlias == null || newAlias.equals(originalAlias))
				return originalElement;
			
			result = JavaEntitySeeker.seekJavaElementFromHandle(newAlias.getEntityHandle());
			
			// A handle that no longer resolves, or any exception below, falls back to the original
			// element, so a non-null input never yields null.
			if(result != null) {
				return result;
			} else {
				return originalElement;
			}
			
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return originalElement;
		} 
	}
	
}
