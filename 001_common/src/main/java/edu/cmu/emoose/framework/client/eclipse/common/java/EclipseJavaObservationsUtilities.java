package edu.cmu.emoose.framework.client.eclipse.common.java;

import edu.cmu.emoose.framework.client.eclipse.common.java.impl.JavaTypeSeekingCache;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Description: Utilities for recovering Java model elements from an observation
 *  event. Each lookup tries several event parameters in turn, falling back to
 *  the next one when the previous one yields nothing.
 */
public class EclipseJavaObservationsUtilities {
	
	/**
	 * Description: Extracts the type root from the observation event, combining
	 * 				multiple methods in a failover fashion.
	 * 
	 * Order of resource extraction:
	 * 		1) Existing type root from the "resource.id" parameter in event.
	 * 		2) Type root from the "file.portable.name" parameter in event.
	 * 		3) Type root of the type named by the "resource.enclosing.java.typename"
	 * 							parameter in event. 
	 * 		4) Type root of the workbench part found from the "window.id" 
	 * 							parameter in event. 
	 * 		5) Type root from the "resource.id" parameter in event, without
	 * 							checking that it exists.
	 *  
	 * @param observationEvent
	 * @return ITypeRoot, or null if none was found
	 */
	public static ITypeRoot extractTypeRootFromEvent(IObservationEvent observationEvent){
		try {
			// Steps run in order, and the first non-null result wins. Any exception is logged and
			// gives null.
			ITypeRoot resourceTypeRoot = null; 
			
			// 1) get type root for the id (examine only)
			String resourceId = (String)observationEvent.getParameters("resource.id");
			if (resourceId != null){
				resourceTypeRoot = JavaEntitySeeker.seekTypeRootFromFileName(resourceId);
				// An id that resolves to a non-existent root is dropped here, so the later steps
				// get a chance. Step 5 may still return it.
				if ((resourceTypeRoot != null) && (!resourceTypeRoot.exists())){
					resourceTypeRoot = null;
				}
			}
			if (resourceTypeRoot != null){
				return resourceTypeRoot;
			}
		
			// 2) P1: Get type root name from "file.portable.name" parameter in event.
			String fileName = (String)observationEvent.getParameters("file.portable.name");
			if (fileName != null){
				resourceTypeRoot = JavaEntitySeeker.seekTypeRootFromFileName(fileName);
			}
			if (resourceTypeRoot != null){
				return resourceTypeRoot;
			}
			
			// 3) get type root for the type name (examine only)
			String typeName = (String)observationEvent.getParameters("resource.enclosing.java.typename");
			if (typeName != null){
				// getValueBlocking may wait for the cache to fill. The result is cast straight to
				// IType.
				IType type = (IType)JavaTypeSeekingCache.getInstance().getValueBlocking(typeName);
				if (type != null){
					resourceTypeRoot = type.getTypeRoot();
				}
			}
			if (resourceTypeRoot != null){
				return resourceTypeRoot;
			}
			
			// 4) W1: Get (for examine) valid type root based on values of "window.id" 
			// parameter in event. 
			String windowId = (String)observationEvent.getParameters("window.id");
			// windowId may be null here; the seeker receives it unchecked.
			IWorkbenchPart workbenchPart = JavaEntitySeeker.seekWorkbenchPartFromWindowId(windowId);
			resourceTypeRoot = JavaEntitySeeker.seekTypeRootFromWorkbenchPart(workbenchPart);
			if (resourceTypeRoot != null){
				return resourceTypeRoot;
			}
	
			// 5) retry the resource id, this time without the existence check
			String resourcePortableName = (String)observationEvent.getParameters("resource.id");
			// Same lookup as step 1 but without exists(), so the returned root may not exist.
			if (resourcePortableName != null){
				resourceTypeRoot = JavaEntitySeeker.seekTypeRootFromFileName(resourcePortableName);
			}
			if (resourceTypeRoot == null){
				return null;
			}
			else{
				return resourceTypeRoot;
			}
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
	
	/**
	 * Description: Extracts the enclosing Java element from the observation event,
	 * 				combining multiple methods in a failover fashion.
	 * 
	 * Order of resource extraction:
	 * 		1) Existing element from the "entity.enclosing.id" handle parameter in event.
	 * 		2) Member named by the "entity.enclosing.java.membername" parameter
	 * 							in event, looked up in the given type root.
	 * 		3) Otherwise the element found in step 1, even if it does not exist.
	 *  
	 * @param observationEvent
	 * @param resourceTypeRoot
	 * @return IJavaElement, or null if none was found
	 */
	public static IJavaElement extractEntityFromEvent(IObservationEvent observationEvent, ITypeRoot resourceTypeRoot){
		// Returns an existing handle element first, then a member found by name in
		// resourceTypeRoot, and last a handle element even if it does not exist. Exceptions are
		// logged and give null.
		try {
			// the entity can be null
	
			IJavaElement entity = null;
			
			// 1) use the id in the event to find a module
			String entityId = (String)observationEvent.getParameters("entity.enclosing.id");
			if (entityId != null){
				entity = JavaEntitySeeker.seekJavaElementFromHandle(entityId);
			}
			if ((entity != null) &&  (entity.exists())){
				return entity;
			}
		
			// 2) use the type root to find the member name
			String memberName = (String)observationEvent.getParameters("entity.enclosing.java.membername");
			if (memberName != null){
				// resourceTypeRoot is passed as given and may be null.
				IJavaElement referencedEntity = JavaEntitySeeker.seekJavaMemberFromNameAndType(memberName, resourceTypeRoot);
				if (referencedEntity != null) {
					return referencedEntity;
				}
			}
			// entity here is either null or a handle that failed exists(); both are returned as
			// they are.
			if (entity == null){
				return null;
			}
			else{
				return entity;
			}
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

}
