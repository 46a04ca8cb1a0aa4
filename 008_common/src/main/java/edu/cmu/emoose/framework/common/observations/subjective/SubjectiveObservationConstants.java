/*
 * Static helpers that answer questions about an observation type id. Each one looks up the id's
 * representation in the ObservationTypeRepresentationsManager singleton and then either tests
 * which marker interface the representation implements or reads its short name. Every call does a
 * fresh lookup, so the answers follow whatever the manager holds at that moment; nothing is cached
 * or shared here.
 */
package edu.cmu.emoose.framework.common.observations.subjective;

import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBackgroundColorHint;
import edu.cmu.emoose.framework.common.observations.types.IMarkerObservationTypeBoldHint;
import edu.cmu.emoose.framework.common.observations.types.IObservationTypeRepresentation;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerObservationTypeHighLevelTask;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerObservationTypeLowLevelTask;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeBug;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeCriticalKnowledge;
import edu.cmu.emoose.framework.common.observations.types.subjective.IMarkerSubjectiveObservationTypeTodo;

public class SubjectiveObservationConstants
{
	public static final String DEFAULT_TEXT_WHEN_RECORDING_AVAILABLE = "[RECORDING AVAILABLE]";
	
	/**
	 * Each predicate below uses the same two steps: look up the representation, then test it with
	 * instanceof against one marker interface. If getType returns null for an id it does not know,
	 * instanceof yields false, so an unknown id answers false rather than throwing.
	 */
	public static boolean getBoldHintForType(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerObservationTypeBoldHint);
	}
	
	public static boolean getBackgroundColorHintForType(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerObservationTypeBackgroundColorHint);
	}
	
	/**
	 * A representation may implement several marker interfaces at once, so more than one of these
	 * predicates can be true for the same id.
	 */
	public static boolean isTypeConsideredTodo(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerSubjectiveObservationTypeTodo);
	}
	
	public static boolean isTypeConsideredBug(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerSubjectiveObservationTypeBug);
	}
	
	public static boolean isTypeConsideredCriticalKnowledge(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerSubjectiveObservationTypeCriticalKnowledge);
	}
	
	public static boolean isHighLevelTaskType(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerObservationTypeHighLevelTask);
	}

	public static boolean isLowLevelTaskType(String typeId)
	{
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		return (rep instanceof IMarkerObservationTypeLowLevelTask);
	}

	/**
	 * The completed to-do id is matched before any lookup, so it always gets "Completed to-do"
	 * whatever the manager holds. typeId must be non-null because equals is called on it.
	 * Otherwise the registered short name is returned. An id with no representation yields
	 * "Unknown: " plus the id, so "x.y" gives "Unknown: x.y".
	 */
	public static String getShortNameForTypeId(String typeId)
	{
		if (typeId.equals("observer.subjective.todo.completed"))
			return "Completed to-do";
		
		IObservationTypeRepresentation rep = ObservationTypeRepresentationsManager.getInstance().getType(typeId);
		if (rep != null)
			return rep.getShortName();
		
		return "Unknown: " + typeId;
	}
}
