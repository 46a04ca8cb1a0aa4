package edu.cmu.emoose.framework.common.observations.communications;

/**
 * Hint keys and Eclipse observation type ids, plus helpers that turn a type id into a label or a
 * category.
 */
public class EclipseObservationConstants {

	/**
	 * The class does not implement Serializable, so this id has no effect on serialization here.
	 */
	private static final long serialVersionUID = -3767073968897185644L;

	/**
	 * Defines the prefix to use for text/graphics buffer id's,
	 * so that they can be replaced by another identifier suitable
	 * for consumption by a web UI
	 */
	public static final String PREFIX_BUFFER_PLACEHOLDER = "!!!BUFFER_ID_";
	
	/**
	 * Defines all type of hints available for documenting Eclipse actions
	 */
	
	// The identifier of the current window
	public static final String WINDOW_ID = "window.id";
	
	// The identifier of the resource
	public static final String RESOURCE_ID = "resource.id";
	
	// The identifier of any entity enclosing the current resource
	public static final String ENCLOSING_ENTITY = "entity.enclosing.id";

	// The recording session id
	public static final String SESSION_ID = "session.id";
	
	// The filename, trimmed to a standard length, where the current action took place
	public static final String FILEINPUT_PORTABLENAME = "file.portable.name";
	
	// The offset within the file, also where the current action took place
	public static final String SINGLE_LOCATION_OFFSET = "location.single.offset";
	
	// The associated line number, similarly where the current action took place
	public static final String SINGLE_LOCATION_LINE = "location.single.line";
	
	// The text that was selected or otherwise edited by the user
	public static final String SELECTION_TEXT_CONTENTS = "selection.text.contents";
	
	// The number of characters of text that were select or otherwise edited by the user
	public static final String SELECTION_TEXT_LENGTH = "selection.text.length";
	
	// The start offset of the selection, indicating where the user action took place
	public static final String SELECTION_TEXT_OFFSET_START = "selection.text.offset.start";
	
	// The end offset of the selection, indicating where the user action took place
	public static final String SELECTION_TEXT_OFFSET_END = "selection.text.offset.end";

	// The starting line for the selection, indicating where the users action took place
	public static final String SELECTION_TEXT_LINE_START = "selection.text.line.start";
	
	// The ending line for the selction, indicating where the users action took place
	public static final String SELECTION_TEXT_LINE_END = "selection.text.line.end";
	
	// Java class or method enclosing the text that was later selected by the user
	public static final String CONTAINING_MEMBER_SOURCE = "selection.containingMember.source";

	// Offset starting from the beginning of the containing member listed in the prior field,
	// for where the user action took place. Calculated as (absoluteOffset - enclosingOffset).
	public static final String CONTAINING_MEMBER_RELATIVE_OFFSET = "selection.containingMember.offset.relative";
	
	// The initial set of content within the selected entity, as visible to the user
	// just before making the current action
	public static final String ENTITY_CONTENTS_INITIAL = "entity.contents.initial";

	// The final set of content within the selected entity, as visible to the users
	// just after making the change
	public static final String ENTITY_CONTENTS_FINAL = "entity.contents.final";
	
	// The new entity that was selected by the user
	public static final String NEW_ENTITY_ID = "entity.new.id";
	
	// The entity that was previously selected by the user,
	// immediately before the current change
	public static final String OLD_ENTITY_ID = "entity.old.id";
	
	// For delete/remove operations, the entity that was removed
	public static final String REMOVED_ENTITY_ID = "entity.removed.id";
	
	// Also for delete/remove operations, the entity that contained the removed entity
	public static final String ENCLOSING_ENTITY_JAVA_MEMBERNAME = "entity.enclosing.java.membername";
	
	// Also for delete/remove operations, the resource (file) which contained the removed item
	public static final String ENCLOSING_RESOURCE_JAVA_TYPENAME = "resource.enclosing.java.typename";

	// Observation types for Java window 
	
	// Begin editing a method
	public static final String JAVAWINDOW_EDITING_BEGIN_METHOD = "objectiveobservation.javawindow.editing.begin.method";
	
	// Begin editing a outside a method
	public static final String JAVAWINDOW_EDITING_BEGIN_OUTSIDE = "objectiveobservation.javawindow.editing.begin.outside";
	
	// Begin editing a field
	public static final String JAVAWINDOW_EDITING_BEGIN_FIELD = "objectiveobservation.javawindow.editing.begin.field";
	
	// Create a new method
	public static final String JAVAWINDOW_EDITING_NEW_METHOD = "objectiveobservation.javawindow.editing.new.method";
	
	// Create a new field
	public static final String JAVAWINDOW_EDITING_NEW_FIELD = "objectiveobservation.javawindow.editing.new.field";
	
	// Delete a method
	public static final String JAVAWINDOW_EDITING_DELETE_METHOD = "objectiveobservation.javawindow.editing.delete.method";
	
	// Delete a field
	public static final String JAVAWINDOW_EDITING_DELETE_FIELD = "objectiveobservation.javawindow.editing.delete.field";

	// Rename a method
	public static final String JAVAWINDOW_EDITING_RENAME_METHOD = "objectiveobservation.javawindow.editing.rename.method";
	
	// Rename a field
	public static final String JAVAWINDOW_EDITING_RENAME_FIELD = "objectiveobservation.javawindow.editing.rename.field";
	
	// Change a method signature
	public static final String JAVAWINDOW_EDITING_SIGNATURE_METHOD = "objectiveobservation.javawindow.editing.rename.method";
	
	// Change a field signature
	public static final String JAVAWINDOW_EDITING_SIGNATURE_FIELD = "objectiveobservation.javawindow.editing.signature.field";

	// Insertion point moves inside a method, starting a selection
	public static final String JAVAWINDOW_INSERTIONPOINT_BEGIN_METHOD = "objectiveobservation.javawindow.insertionpoint.begin.method";
	
	// Insertion point moves into a field, starting a selection
	public static final String JAVAWINDOW_INSERTIONPOINT_BEGIN_FIELD = "objectiveobservation.javawindow.insertionpoint.begin.field";

	// Insertion point moves outside a method/field, starting a selection elsewhere
	public static final String JAVAWINDOW_INSERTIONPOINT_BEGIN_OUTSIDE = "objectiveobservation.javawindow.insertionpoint.begin.outside";

	// Selection occurs within a field
	public static final String JAVAWINDOW_SELECTION_WITHIN_FIELD = "objectiveobservation.javawindow.insertionpoint.within.field";

	// Selection occurs within a method
	public static final String JAVAWINDOW_SELECTION_WITHIN_METHOD = "objectiveobservation.javawindow.insertionpoint.within.method";
	
	// Workbench parts:
	public static final String WORKBENCHPART_STATECHANGE_PREFIX = "objectiveobservation.workbenchpart.state";
	/**
	 * Every state-change id starts with WORKBENCHPART_STATECHANGE_PREFIX; getNameForTypeId relies
	 * on that prefix before matching the exact id.
	 */
	public static final String WORKBENCHPART_STATECHANGE_OPENED = "objectiveobservation.workbenchpart.state.opened";
	public static final String WORKBENCHPART_STATECHANGE_ACTIVATED = "objectiveobservation.workbenchpart.state.activated";
	public static final String WORKBENCHPART_STATECHANGE_INACTIVATED = "objectiveobservation.workbenchpart.state.inactivated";
	public static final String WORKBENCHPART_STATECHANGE_HIDDEN = "objectiveobservation.workbenchpart.state.hidden";
	public static final String WORKBENCHPART_STATECHANGE_CLOSED = "objectiveobservation.workbenchpart.state.closed";
	

	/**
	 * Define base rating for any automatically generated observation, so that
	 * not every automatically generated observation automatically notifies/alerts the user
	 */
	public final static String BASE_RATING = "rating.base";
	
	/**
	 * Store meta-information about author of an observation
	 * Note: should match up with the Author tag added to observers
	 */
	public final static String AUTHOR = "meta.author";
	/**
	 * Numeric default on the scale read under BASE_RATING; 3.0 is the midpoint of a 1 to 5 range.
	 */
	public final static double DEFAULT_BASE_RATING = 3.0;

	/**
	 * Returns a short display label for an observation type id. typeId must not be null, because
	 * equals and startsWith are called on it directly.
	 */
	public static String getNameForTypeId(String typeId)
	{
		// Java window, synchronous events
		if (typeId.equals(JAVAWINDOW_EDITING_BEGIN_METHOD))
			return "Editing";
		// The method and field editing constants are separate ids, yet several of them map to one
		// shared label, so labels cannot be reversed back to ids.
		if (typeId.equals(JAVAWINDOW_EDITING_BEGIN_FIELD))
			return "Editing field";
		if (typeId.equals(JAVAWINDOW_EDITING_NEW_METHOD))
			return "Created";
		if (typeId.equals(JAVAWINDOW_EDITING_NEW_FIELD))
			return "Created field";
		if (typeId.equals(JAVAWINDOW_EDITING_DELETE_METHOD))
			return "Deleted";
		if (typeId.equals(JAVAWINDOW_EDITING_DELETE_FIELD))
			return "Deleted";
		if (typeId.equals(JAVAWINDOW_EDITING_RENAME_METHOD))
			return "Renamed";
		if (typeId.equals(JAVAWINDOW_EDITING_RENAME_FIELD))
			return "Renamed";
		// JAVAWINDOW_EDITING_SIGNATURE_METHOD has the same string as
		// JAVAWINDOW_EDITING_RENAME_METHOD, so the earlier rename check always wins and this
		// branch is never taken.
		if (typeId.equals(JAVAWINDOW_EDITING_SIGNATURE_METHOD))
			return "Signature";
		if (typeId.equals(JAVAWINDOW_EDITING_SIGNATURE_FIELD))
			return "Signature";
		if (typeId.equals(JAVAWINDOW_EDITING_BEGIN_OUTSIDE))
			return "Editing Outside";
		if (typeId.equals(JAVAWINDOW_INSERTIONPOINT_BEGIN_METHOD))
			return "Entered";
		if (typeId.equals(JAVAWINDOW_INSERTIONPOINT_BEGIN_FIELD))
			return "At field";
		if (typeId.equals(JAVAWINDOW_INSERTIONPOINT_BEGIN_OUTSIDE))
			return "Outside";
		// The selection ids use the "insertionpoint.within" path, which does not collide with any
		// "insertionpoint.begin" id checked above.
		if (typeId.equals(JAVAWINDOW_SELECTION_WITHIN_FIELD))
			return "Selection";
		if (typeId.equals(JAVAWINDOW_SELECTION_WITHIN_METHOD))
			return "Selection";
		
		// Workbench part state change, also through the Java Window editor
		if (typeId.startsWith(WORKBENCHPART_STATECHANGE_PREFIX))
		{
			// An id carrying the prefix but no listed suffix leaves this block and reaches the
			// Unknown fallback.
			if (typeId.equals(WORKBENCHPART_STATECHANGE_OPENED))
				return "Opened";
			if (typeId.equals(WORKBENCHPART_STATECHANGE_CLOSED))
				return "Closed";
			if (typeId.equals(WORKBENCHPART_STATECHANGE_ACTIVATED))
				return "Activated";
			if (typeId.equals(WORKBENCHPART_STATECHANGE_INACTIVATED))
				return "Inactivated";
			if (typeId.equals(WORKBENCHPART_STATECHANGE_HIDDEN))
				return "Hidden";
		}
		
		// An unmatched id is echoed back after "Unknown: " instead of raising an error, so the raw
		// id stays visible.
		return "Unknown: " + typeId;
	}
		
	/**
	 * Returns true if the attached hint tag may carry a large amount of text
	 */
	public static boolean hasLargeObjectHint(String typeId)
	{
		// Only these three hint keys are treated as possibly large text; a null typeId throws
		// NullPointerException.
		if (typeId.equals(ENTITY_CONTENTS_INITIAL))
			return true;
		if (typeId.equals(ENTITY_CONTENTS_FINAL))
			return true;
		if (typeId.equals(SELECTION_TEXT_CONTENTS))
			return true;
		return false;
	}
	
	/**
	 * Returns true if the current observation identifies a potential editing attempt
	 * @param type
	 */
	public static boolean isEditingType(String type)
	{
		// Unlike the other helpers in this class, a null type is accepted here and simply yields
		// false.
		if(type == null) {
			return false;
			}
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_BEGIN_METHOD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_BEGIN_FIELD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_BEGIN_OUTSIDE))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_NEW_METHOD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_NEW_FIELD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_DELETE_METHOD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_DELETE_FIELD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_RENAME_METHOD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_RENAME_FIELD))
			return true;
		
		// Because the signature id equals the rename id for methods, this check only repeats a
		// match already made above.
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_SIGNATURE_METHOD))
			return true;
		if (type.equals(EclipseObservationConstants.JAVAWINDOW_EDITING_SIGNATURE_FIELD))
			return true;
		
		// Insertion-point, selection and workbench state ids are not editing types and return
		// false.
		return false;
	}
	
}
