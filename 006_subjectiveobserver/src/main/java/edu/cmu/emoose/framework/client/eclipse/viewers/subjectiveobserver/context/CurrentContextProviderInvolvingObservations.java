package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.context;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;
import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;

import java.util.ArrayList;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ITypeRoot;

/**
 * General utilities for resource context providers that involve observations
 */
public class CurrentContextProviderInvolvingObservations {

	/**
	 * Extracts an EclipseContext out of a given observation event
	 */
	public static EclipseContext extractContextFromObservationEvent(IObservationEvent observationEvent){
		try{
			// Any exception during lookup is caught below and turns the whole result into null, so
			// callers must handle a null context as well as a NONE context.
			EclipseContext result = null;

			// First, try to extract the filename
			String filename = (String)observationEvent.getParameters("file.portable.name");
			// Without a filename nothing else can be resolved, so entity and selection parameters
			// are ignored entirely.
			if (filename == null) {
				result = new EclipseContext();
				result.setContextType(EclipseContext.ContextType.NONE);
			}
			else{
				// See if it's a Java compilation unit
				ITypeRoot compilationUnit = JavaEntitySeeker.seekTypeRootFromFileName(filename);
				if (compilationUnit != null) {
					// This is a java type root that was found... so could be an editor, or other viewer
					EclipseJavaEditorContext jeContext = new EclipseJavaEditorContext();
					result = jeContext;

					// Initialize the resource info
					jeContext.setResourceFilename(filename);
					jeContext.typeRoot = compilationUnit;
					// The type is assumed to be an editor; the event alone cannot tell whether
					// another viewer produced it.
					result.setContextType(EclipseContext.ContextType.JAVA_EDITOR); // Assume an editor is open
				
					result.currentlyActiveAssociationType =  EclipseContext.ContextAssociationType.RESOURCE_ONLY;

					// Next, see if we can grab an entity from the compilation unit

					String entityId = (String)observationEvent.getParameters("entity.enclosing.id");
					if (entityId != null) {
						IJavaElement element = JavaEntitySeeker.seekJavaElementFromHandle(entityId);
						if (element != null) {
							element.getElementName();
						}
						
						// Set the containing element
						jeContext.setEntityHandle(entityId);
						jeContext.containingJavaElements = new ArrayList<IJavaElement>(1);
						// The element is added even when the handle lookup returned null, so the
						// list can hold a single null entry; the write-back path checks for that
						// and logs "Bad element".
						jeContext.containingJavaElements.add(element);
						
						// Entity association is set whenever an entity id was present, regardless
						// of whether it resolved to an element.
						result.currentlyActiveAssociationType = EclipseContext.ContextAssociationType.RESOURCE_AND_ENTITY;
					}

					// Get the selection info besides the entity also, if any
					Integer selectionOffsetStart = (Integer)observationEvent.getParameters("selection.text.offset.start");
					Integer selectionOffsetEnd = (Integer)observationEvent.getParameters("selection.text.offset.end");
					Integer selectionLineStart = (Integer)observationEvent.getParameters("selection.text.line.start");
					Integer selectionLineEnd = (Integer)observationEvent.getParameters("selection.text.line.end");
					Integer selectionLength = (Integer)observationEvent.getParameters("selection.text.length");
					String selectionText = (String)observationEvent.getParameters("selection.text.contents");
					
					// Selection info is kept only when both length and text are present and the
					// length is positive; the individual offsets and lines may still be null and
					// are stored as they come.
					if (selectionLength != null && selectionText != null && selectionLength > 0) {
						// We have some selection info
						jeContext.setSelectionEndLine(selectionLineEnd);
						jeContext.setSelectionEndOffset(selectionOffsetEnd);
						jeContext.setSelectionStartLine(selectionLineStart);
						jeContext.setSelectionStartOffset(selectionOffsetStart);
						
						jeContext.setSelectionText(selectionText);
						jeContext.setSelectionLength(selectionLength);
						
						jeContext.currentlyActiveSelectionInclusion = true;
					}
				}
				else{
					// This is not a type root, so is probably a regular editor window of some sort
					result = new EclipseContext();
					result.setResourceFilename(filename);
					result.setContextType(EclipseContext.ContextType.EDITOR); // Assume an editor is open
					
					result.currentlyActiveAssociationType = EclipseContext.ContextAssociationType.RESOURCE_ONLY;
				}
			}

			return result;
		}
		catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
	/**
	 * Put resource related info back into an observation event
	 */
	public static void consolidateContextIntoObservationEvent(EclipseContext context, IObservationEvent observationEvent){
		// First clear out existing keys

		observationEvent.removeParameter("file.portable.name");
		observationEvent.removeParameter("entity.enclosing.id");
		observationEvent.removeParameter("resource.enclosing.java.typename");
		observationEvent.removeParameter("entity.enclosing.java.membername");
		
	
		observationEvent.removeParameter("selection.text.offset.start");
		observationEvent.removeParameter("selection.text.offset.end");
		observationEvent.removeParameter("selection.text.line.start");
		observationEvent.removeParameter("selection.text.line.end");
		observationEvent.removeParameter("selection.text.contents");
		observationEvent.removeParameter("selection.text.length");
		
		// Check for the various specific types of context objects
		
		if (context instanceof EclipseJavaEditorContext){
			EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext)context;
			
			EclipseContext.ContextAssociationType assocType = context.currentlyActiveAssociationType;
			boolean associateWithSelection = context.currentlyActiveSelectionInclusion;

			// Now store the resource info	
			if (assocType == EclipseContext.ContextAssociationType.RESOURCE_ONLY ||
				assocType == EclipseContext.ContextAssociationType.RESOURCE_AND_ENTITY) {
				// A Java context with no type root writes no file parameter at all, only an error
				// log, so the event loses its resource link.
				if (jeContext.typeRoot == null) {
					EMooseConsoleLog.error("Bad compilation unit");
				}
				else{
					String portableName = jeContext.getResourceFilename();
					// The handle identifier replaces the stored filename, so the parameter written
					// back is the type root's handle, not necessarily the name read in; the first
					// read is overwritten.
					portableName = jeContext.typeRoot.getHandleIdentifier();
					observationEvent.addParameter(ObservationEventNamedParameter.create("file.portable.name", portableName));

					// Store the name of the containing type, if any

					String containingTypeName = EclipseJavaUtils.getFullyQualifiedTypeNameFromTypeRoot(jeContext.typeRoot);
					// The type name is optional; an empty or null name is left out rather than
					// written as an empty parameter.
					if (!EMooseStringUtilities.isEmptyOrNull(containingTypeName)){
						observationEvent.addParameter(ObservationEventNamedParameter.create("resource.enclosing.java.typename", containingTypeName));
					}
				}
			}

			if (assocType == EclipseContext.ContextAssociationType.RESOURCE_AND_ENTITY) {
				// RESOURCE_AND_ENTITY is only set after containingJavaElements gets one entry, so
				// index 0 exists for contexts built by extraction; a context built elsewhere with
				// this type must also fill the list.
				IJavaElement element = jeContext.containingJavaElements.get(0);
				if (element == null) {
					EMooseConsoleLog.error("Bad element");
				}
				else{
					String entityName = element.getHandleIdentifier();
					observationEvent.addParameter(ObservationEventNamedParameter.create("entity.enclosing.id", entityName));
					
					// If the element happens to be a member, get the member name and store
					if (element instanceof IMember){
						String memberName = EclipseJavaUtils.getFullySignaturedNameOfMember((IMember)element);
						// Only members yield a signatured name; other element kinds keep just
						// their handle id.
						if (!EMooseStringUtilities.isEmptyOrNull(memberName)){
							observationEvent.addParameter(ObservationEventNamedParameter.create("entity.enclosing.java.membername", memberName));
						}
					}					
				}
			}

			// See if we can store selection info
			if (associateWithSelection) {
				// This guard mirrors the one used on extraction, so a round trip through both
				// methods keeps the same selection parameters.
				if (jeContext.getSelectionText() != null &&
					jeContext.getSelectionLength() > 0) {
					observationEvent.addParameter(ObservationEventNamedParameter.create("selection.text.offset.start", 
							jeContext.getSelectionStartOffset()));		
					observationEvent.addParameter(ObservationEventNamedParameter.create("selection.text.offset.end", 
							jeContext.getSelectionEndOffset()));
					observationEvent.addParameter(ObservationEventNamedParameter.create("selection.text.line.start", 
							jeContext.getSelectionStartLine()));
					observationEvent.addParameter(ObservationEventNamedParameter.create("selection.text.line.end", 
							jeContext.getSelectionEndLine()));
					observationEvent.addParameter(ObservationEventNamedParameter.create("selection.text.contents", 
							jeContext.getSelectionText()));
					observationEvent.addParameter(ObservationEventNamedParameter.create("selection.text.length", 
							jeContext.getSelectionLength()));
					// The member source and offset are read but not stored; an exception here is
					// only logged and does not stop the parameters already added.
					if (jeContext.containingJavaElements != null && jeContext.containingJavaElements.size() == 1) {
						IJavaElement containingElement = jeContext.containingJavaElements.get(0);
						if (containingElement instanceof IMember) {
							IMember containingMember = (IMember)containingElement;
							try {
								containingMember.getSource();
								containingMember.getSourceRange().getOffset();
							} catch(Exception e) {
								EMooseConsoleLog.printStackTrace(e);
							}
						}
					}
				}
			}
		}
		else{
			// This is a junk context without anything to really connect
			// So just connect the filename
			if (context.getResourceFilename() != null){
				String portableName = context.getResourceFilename();
				observationEvent.addParameter(ObservationEventNamedParameter.create("file.portable.name", portableName));
			}
		}
	}

}
