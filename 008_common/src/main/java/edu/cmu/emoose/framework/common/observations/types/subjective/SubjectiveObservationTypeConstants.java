/*
 * Holds the string IDs for subjective observation types, each a dotted key under
 * observer.subjective, grouped by topic. Representation classes pass one as their TYPE_ID, and
 * ObservationTypeRepresentationsManager uses it as the key of its type map and of each type's
 * category list. Each field is a compile-time String constant, so Java copies the value into every
 * class that reads it, and a changed value only reaches that class once it is recompiled.
 */
package edu.cmu.emoose.framework.common.observations.types.subjective;

/**
 * The manager finds types by map lookup on these strings, so any equal string finds the same type,
 * not just this exact reference.
 */
public class SubjectiveObservationTypeConstants {

    // 0. FREE TEXT CONSTANTS //
    public static final String TYPE_ID_SUBJECTIVE_OBSERVATION_FREETEXT = "observer.subjective.freetext";
    /**
     * Used as the TYPE_ID of the class whose full name is External freetext and short name
     * External, so virtual appears only in the ID.
     */
    public static final String TYPE_ID_SUBJECTIVE_OBSERVATION_VIRTUAL_GENERAL = "observer.subjective.virtual.general";
    /**
     * Used as the TYPE_ID of the General audio type, whose short name is Audio.
     */
    public static final String TYPE_ID_SUBJECTIVE_OBSERVATION_AUDIO_GENERAL = "observer.subjective.audio.general";
    
    // A. COMENTING CONSTANTS //

    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_ACTIONS_LAST = "observer.subjective.commenting.actions.last";
    /**
     * Together with the last-actions ID above, these form a set ending in last, current and next.
     */
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_ACTIONS_CURRENT = "observer.subjective.commenting.actions.current";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_ACTIONS_NEXT = "observer.subjective.commenting.actions.next";
    /**
     * Code and context IDs share the endings explanation, rationale and assumption, so only the
     * code or context segment tells each pair apart.
     */
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CODE_EXPLANATION = "observer.subjective.commenting.code.explanation";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CODE_RATIONALE = "observer.subjective.commenting.code.rationale";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CODE_ASSUMPTION = "observer.subjective.commenting.code.assumption";
	public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_EXPLANATION = "observer.subjective.commenting.context.explanation";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_RATIONALE = "observer.subjective.commenting.context.rationale";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_ASSUMPTION = "observer.subjective.commenting.context.assumption";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_QUESTION = "observer.subjective.commenting.context.question";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_LIMITATION = "observer.subjective.commenting.context.limitation";
    /**
     * The value ends in potentialProblem with a capital P; map keys compare case-sensitively, so a
     * lowercase spelling would not match.
     */
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_POTENTAILPROBLEM = "observer.subjective.commenting.context.potentialProblem";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_BUG = "observer.subjective.commenting.context.bug";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_REFACTORING = "observer.subjective.commenting.context.refactoring";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_DECISION = "observer.subjective.commenting.context.decision";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_OPTIMIZE = "observer.subjective.commenting.context.optimize";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_COMMENTING_CONTEXT_SIDEEFFECT = "observer.subjective.commenting.context.sideeffect";
   
    // B. TODO MANAGEMENT CONSTANTS //

    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_NEW_GENERAL = "observer.subjective.todo.new";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_NEW_EXTERNAL = "observer.subjective.todo.external.new";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_NEW_LOCAL = "observer.subjective.todo.local.new";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_COMPLETED = "observer.subjective.todo.completed";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_LOOKOUT = "observer.subjective.todo.lookout";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_IN_MINITASK = "observer.subjective.todo.inminitask";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TODO_COMMENT = "observer.subjective.todo.todocomment";
    
    // C. TASK MANAGEMENT CONSTANTS //

    // Task Level 1 (High granularity)
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_HIGH_NEW = "observer.subjective.task.high.new";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_HIGH_TODO = "observer.subjective.task.high.todo";
    /**
     * Named COMPLETE but the value ends in completed, as does the low-granularity constant below.
     */
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_HIGH_COMPLETE = "observer.subjective.task.high.completed";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_HIGH_RESUMED = "observer.subjective.task.high.resumed";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_HIGH_CANCELLED = "observer.subjective.task.high.cancelled";
    
    // Task Level 2 (Low granularity)
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_LOW_NEW = "observer.subjective.task.low.new";
    /**
     * Low-granularity IDs mirror the high ones state for state, with low in place of high.
     */
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_LOW_TODO = "observer.subjective.task.low.todo";
	public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_LOW_COMPLETE = "observer.subjective.task.low.completed";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_LOW_RESUMED = "observer.subjective.task.low.resumed";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_TASK_LOW_CANCELLED = "observer.subjective.task.low.cancelled";

    // D. DEVELOPMENT PROCESS CONSTANTS //

    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_PROCESS_COMMITTING = "observer.subjective.process.committing";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_PROCESS_PACKAGING = "observer.subjective.process.packaging";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_PROCESS_TESTING = "observer.subjective.process.testing";
    
    // E. BREAK PROCESS CONSTANTS //

    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_BREAK_PLANNED = "observer.subjective.break.planned";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_BREAK_UNPLANNED = "observer.subjective.break.unplanned";
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_BREAK_RETURNED = "observer.subjective.break.returned";

    // F. REFERENCE CONSTANTS //

    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_REFERENCE_EXTERNALDOC = "observer.subjective.reference.externaldoc.consult";
    /**
     * Both reference IDs end in consult after externaldoc or externalurl, so the name URL is
     * shorter than the segment it holds.
     */
    public final static String TYPE_ID_SUBJECTIVE_OBSERVATION_REFERENCE_URL = "observer.subjective.reference.externalurl.consult";
    
}
