/*
 * Pairs resource and entity handle strings, held by the superclass, with the live JDT type root
 * and Java element they came from. Only the constructor taking JDT objects fills these references.
 * The string-based and copy constructors leave them null, so callers must expect a null element
 * when an alias was built from handles.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.aliasing.ResourceAndEntityAlias;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;

public class JavaResourceAndEntityAlias extends ResourceAndEntityAlias
{
	protected ITypeRoot typeRoot = null;
	protected IJavaElement entityElement = null;
	
  public JavaResourceAndEntityAlias(String resourceHandle, String entityHandle)
  {
    super(resourceHandle, entityHandle);
    this.typeRoot = null;
    this.entityElement = null;
  }

  /**
   * Both arguments must be non-null, since their handle identifiers are read and pooled before the
   * fields are set.
   */
  public JavaResourceAndEntityAlias(ITypeRoot typeRoot, IJavaElement entityElement) {
    // pool levels: 7 for type root handles, 8 for java element handles
    this(EMooseClientStringsPool.getInstance().processInPool(typeRoot.getHandleIdentifier(), 7), 
    EMooseClientStringsPool.getInstance().processInPool(entityElement.getHandleIdentifier(), 8));
    
    this.typeRoot = typeRoot;
    this.entityElement = entityElement;
  }

  /**
   * Copies only the two handle strings, so the new alias carries no type root or element.
   */
  public JavaResourceAndEntityAlias(ResourceAndEntityAlias alias) {
    this(alias.getResourceHandle(), alias.getEntityHandle());
  }
  
  /**
   * Produces a plain superclass instance with the same handles, without the JDT references.
   */
  public ResourceAndEntityAlias cloneIntoResourceAndEntityAlias() {
    
    ResourceAndEntityAlias newAlias = new ResourceAndEntityAlias(resourceHandle, entityHandle);
    return newAlias;
    
  }
  
	public IJavaElement getEntityElement()
	{
		return entityElement;
	}

	public void setTypeRoot(ITypeRoot typeRoot)
	{
		this.typeRoot = typeRoot;
	}

	public void setEntityElement(IJavaElement entityElement)
	{
		this.entityElement = entityElement;
	}

	public ITypeRoot getTypeRoot()
	{
		return typeRoot;
	}
}
