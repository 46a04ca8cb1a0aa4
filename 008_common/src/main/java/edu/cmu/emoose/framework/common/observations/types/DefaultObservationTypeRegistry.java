/*
 * Fills an ObservationTypeRepresentationsManager with the built-in set of subjective observation
 * categories and types, and builds the starting list of type ids for quick selection. The
 * registration method calls the manager in a fixed order. It registers the ordinary categories
 * first, then a separate unassigned category, then the default freetext type, then two unassigned
 * types. Last come the remaining types, each tied to one or more categories by id string. The
 * quick-selection list names types only by id strings, so those entries resolve to representations
 * only if matching types were registered in the manager. Neither method keeps any state of its
 * own; all results live in the manager passed in or in the returned list.
 */
package edu.cmu.emoose.framework.common.observations.types;

import edu.cmu.emoose.framework.common.observations.types.subjective.SubjectiveObservationCategoryGeneral;
import edu.cmu.emoose.framework.common.observations.types.subjective.SubjectiveObservationCategoryUnassigned;
import edu.cmu.emoose.framework.common.observations.types.subjective.SubjectiveObservationTypeRepresentationAudioGeneral;
import edu.cmu.emoose.framework.common.observations.types.subjective.SubjectiveObservationTypeRepresentationFreetext;
import edu.cmu.emoose.framework.common.observations.types.subjective.SubjectiveObservationTypeRepresentationVirtualGeneral;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageAlternative;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageAssociation;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageGeneral;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageLimitation;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageParameters;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsagePatternRole;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsagePerformance;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageProtocol;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageRecommendation;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageRestriction;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageReturnValue;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageSecurity;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.ObservationTypeRepresentationArtifactUsageThreading;
import edu.cmu.emoose.framework.common.observations.types.subjective.artifactusage.SubjectiveObservationCategoryArtifactUsage;
import edu.cmu.emoose.framework.common.observations.types.subjective.bugs.ObservationTypeRepresentationBugFiling;
import edu.cmu.emoose.framework.common.observations.types.subjective.bugs.ObservationTypeRepresentationBugNoting;
import edu.cmu.emoose.framework.common.observations.types.subjective.bugs.ObservationTypeRepresentationBugNotingOutsideTask;
import edu.cmu.emoose.framework.common.observations.types.subjective.bugs.ObservationTypeRepresentationBugNotingWithinTask;
import edu.cmu.emoose.framework.common.observations.types.subjective.bugs.ObservationTypeRepresentationBugResolved;
import edu.cmu.emoose.framework.common.observations.types.subjective.bugs.SubjectiveObservationCategoryBugs;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities.ObservationTypeRepresentationCommentActivitiesExplainCurrent;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities.ObservationTypeRepresentationCommentActivitiesExplainPrevious;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities.ObservationTypeRepresentationCommentActivitiesExplainUpcoming;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.activities.SubjectiveObservationCategoryCommentActivities;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextAssumption;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextDecision;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextExplanation;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextLimitation;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextNeedsOptimization;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextNeedsRefactoring;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextPotentialProblem;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextQuestion;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextRationale;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.ObservationTypeRepresentationCommentContextSideEffect;
import edu.cmu.emoose.framework.common.observations.types.subjective.commenting.context.SubjectiveObservationCategoryCommentContext;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.ObservationTypeRepresentationProcessCommiting;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.ObservationTypeRepresentationProcessInterruption;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.ObservationTypeRepresentationProcessPackaging;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.ObservationTypeRepresentationProcessPlannedBreak;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.ObservationTypeRepresentationProcessReturningFromBreak;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.ObservationTypeRepresentationProcessTesting;
import edu.cmu.emoose.framework.common.observations.types.subjective.process.SubjectiveObservationCategoryWorkProcess;
import edu.cmu.emoose.framework.common.observations.types.subjective.reference.ObservationTypeRepresentationReferenceToExternalDocument;
import edu.cmu.emoose.framework.common.observations.types.subjective.reference.ObservationTypeRepresentationReferenceToURL;
import edu.cmu.emoose.framework.common.observations.types.subjective.reference.SubjectiveObservationCategoryReference;
import edu.cmu.emoose.framework.common.observations.types.subjective.reminders.ObservationTypeRepresentationReminderGeneralTodo;
import edu.cmu.emoose.framework.common.observations.types.subjective.reminders.ObservationTypeRepresentationReminderLocalTodo;
import edu.cmu.emoose.framework.common.observations.types.subjective.reminders.ObservationTypeRepresentationReminderLookout;
import edu.cmu.emoose.framework.common.observations.types.subjective.reminders.ObservationTypeRepresentationReminderTodoWithinMinitask;
import edu.cmu.emoose.framework.common.observations.types.subjective.reminders.ObservationTypeRepresentationTodoComment;
import edu.cmu.emoose.framework.common.observations.types.subjective.reminders.SubjectiveObservationCategoryReminders;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationHighLevelTaskCancelled;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationHighLevelTaskCompleted;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationHighLevelTaskNewStarted;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationHighLevelTaskNewTodo;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationHighLevelTaskResumed;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationLowLevelTaskCancelled;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationLowLevelTaskCompleted;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationLowLevelTaskNewStarted;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationLowLevelTaskNewTodo;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.ObservationTypeRepresentationLowLevelTaskResumed;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.SubjectiveObservationCategoryHighLevelTask;
import edu.cmu.emoose.framework.common.observations.types.subjective.tasks.SubjectiveObservationCategoryLowLevelTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private and final, with only static methods, so it is never instantiated for its
 * behaviour and is reachable only from inside this package.
 */
final class DefaultObservationTypeRegistry
{
	/**
	 * Works entirely through calls on the given manager and returns nothing. It does not check
	 * what the manager already holds, so the result of calling it twice on the same manager
	 * depends on how the manager treats repeated registrations.
	 */
	public static void registerSubjectiveTypeRepresentations(ObservationTypeRepresentationsManager manager)
	{
		// These nine strings are used only as arguments to the assignment calls below; none is
		// passed to a category constructor. The link between each string and a registered category
		// object therefore lies in the category classes and the manager. "/General" is the tenth
		// id and appears as a literal further down instead of as a local here.
		String commentActivityCategoryId = "/CommentActivities";
		String bugsCategoryId = "/Bugs";
		String remindersCategoryId = "/Reminders";
		String commentContextCategoryId = "/CommentContext";
		String highLevelTaskCategoryId = "/HighLevelTask";
		String lowLevelTaskCategoryId = "/LowLevelTask";
		String workProcessCategoryId = "/WorkProcess";
		String referenceCategoryId = "/Reference";
		String artifactUsageCategoryId = "/ArtifactUsage";
		
		//First create the categories
		manager.registerCategory(new SubjectiveObservationCategoryGeneral());
		// Ten ordinary categories go through registerCategory, and the unassigned one goes through
		// its own method at the end. The existing comment explains why categories come before any
		// type registration.
		manager.registerCategory(new SubjectiveObservationCategoryHighLevelTask());
		manager.registerCategory(new SubjectiveObservationCategoryLowLevelTask());
		manager.registerCategory(new SubjectiveObservationCategoryArtifactUsage()); 
		manager.registerCategory(new SubjectiveObservationCategoryReminders());
		manager.registerCategory(new SubjectiveObservationCategoryBugs());
		manager.registerCategory(new SubjectiveObservationCategoryCommentContext());
		manager.registerCategory(new SubjectiveObservationCategoryCommentActivities());
		manager.registerCategory(new SubjectiveObservationCategoryWorkProcess());
		manager.registerCategory(new SubjectiveObservationCategoryReference());
		// The unassigned category is registered separately from the ten ordinary ones, and the
		// manager alone decides how it treats this category.
		manager.registerUnassignedCategory(new SubjectiveObservationCategoryUnassigned());
		
		//Then register the types and assign them to single/multiple categories
		manager.registerDefaultType(new SubjectiveObservationTypeRepresentationFreetext());
		// Unlike the other types, freetext is registered and assigned in two separate calls. It is
		// assigned through an array holding the literal "/General".
		String[] defaultCats = { "/General"};
		// The type is named here by its id string rather than through the object just registered,
		// so this literal has to stay the same as the id the freetext representation reports. If
		// they differ, the assignment refers to a different id.
		manager.assignTypeToCategories("observer.subjective.freetext", defaultCats); // put generic text in general category
		
		//Note: These types will not stick into the categories as defined above, due to being unassigned
		manager.registerUnassignedType(new SubjectiveObservationTypeRepresentationVirtualGeneral());
		// Like the virtual type above, this one gets no assign call anywhere below, so it is tied
		// to no category by this method.
		manager.registerUnassignedType(new SubjectiveObservationTypeRepresentationAudioGeneral());

		// registering the other types and assigning one or more categories
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationReminderTodoWithinMinitask(), remindersCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationReminderLocalTodo(), remindersCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationReminderGeneralTodo(), remindersCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationReminderLookout(), remindersCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationTodoComment(), remindersCategoryId);		
		
		// Comment-context types. Most go to this category alone, but side effect, needs
		// refactoring and needs optimization also go to a second category through their own
		// arrays.
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextDecision(), commentContextCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextAssumption(), commentContextCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextRationale(), commentContextCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextExplanation(), commentContextCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextLimitation(), commentContextCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextPotentialProblem(), commentContextCategoryId);
		// Side effect belongs to both comment context and artifact usage. It is the only type here
		// shared between those two categories.
		String[] sideEffectCategories = { commentContextCategoryId, artifactUsageCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationCommentContextSideEffect(), sideEffectCategories);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentContextQuestion(), commentContextCategoryId);
		// Refactoring and optimization below get the same two categories, comment context and
		// reminders, yet each call gets its own array. Changing the categories of one type
		// therefore cannot silently change the other.
		String[] refactorCategories = { commentContextCategoryId, remindersCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationCommentContextNeedsRefactoring(), refactorCategories);
		String[] optimCategories = { commentContextCategoryId, remindersCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationCommentContextNeedsOptimization(), optimCategories);
		
		// The three comment-activity types go to a single category and share no category with any
		// other group.
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentActivitiesExplainCurrent(), commentActivityCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentActivitiesExplainPrevious(), commentActivityCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationCommentActivitiesExplainUpcoming(), commentActivityCategoryId);
		
		// Register high level task types
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationHighLevelTaskNewStarted(), highLevelTaskCategoryId);
		// Of the five high-level task types, only the new-to-do type also lands in reminders. New
		// started, cancelled, completed and resumed stay in the high-level task category alone.
		String[] taskCategories2 = { highLevelTaskCategoryId, remindersCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationHighLevelTaskNewTodo(), taskCategories2);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationHighLevelTaskCancelled(), highLevelTaskCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationHighLevelTaskCompleted(), highLevelTaskCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationHighLevelTaskResumed(), highLevelTaskCategoryId);
		
		// Register low level task types
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationLowLevelTaskNewStarted(), lowLevelTaskCategoryId);
		// This mirrors the high-level block above: only the low-level new-to-do type is also
		// placed in reminders. The other four low-level task types use the low-level category
		// alone.
		String[] taskCategories = { lowLevelTaskCategoryId, remindersCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationLowLevelTaskNewTodo(), taskCategories);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationLowLevelTaskCancelled(), lowLevelTaskCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationLowLevelTaskCompleted(), lowLevelTaskCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationLowLevelTaskResumed(), lowLevelTaskCategoryId);
		
		//Register work process			
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationProcessCommiting(), workProcessCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationProcessInterruption(), workProcessCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationProcessPackaging(), workProcessCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationProcessPlannedBreak(), workProcessCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationProcessReturningFromBreak(), workProcessCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationProcessTesting(), workProcessCategoryId);
		
		// Register artifact usage types		
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageGeneral(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageAlternative(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageAssociation(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageLimitation(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageParameters(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsagePatternRole(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsagePerformance(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageProtocol(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageReturnValue(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageRecommendation(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageRestriction(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageSecurity(), artifactUsageCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationArtifactUsageThreading(), artifactUsageCategoryId);
		
		// Bug noting within a task and outside a task each get bugs plus reminders, again through
		// separate arrays with the same contents.
		String[] bugNotingWithinTaskCategories = { bugsCategoryId, remindersCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationBugNotingWithinTask(), bugNotingWithinTaskCategories);
		
		String[] bugNotingOutsideTaskCategories = { bugsCategoryId, remindersCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationBugNotingOutsideTask(), bugNotingOutsideTaskCategories);
		
		// Plain bug noting is passed as a one-element array to the multiple-category method.
		// Filing and resolved below instead use the single-category method with the same bugs id.
		String[] bugNotingCategories = { bugsCategoryId };
		manager.registerTypeAndAssignToMultipleCategories(new ObservationTypeRepresentationBugNoting(), bugNotingCategories);
		
		// Filing and resolved stay in the bugs category only. Counting the three noting types
		// above, five types are assigned to bugs in total.
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationBugFiling(), bugsCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationBugResolved(), bugsCategoryId);
		
		// The two reference types close the registration sequence and share no category with any
		// other group.
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationReferenceToExternalDocument(), referenceCategoryId);
		manager.registerTypeAndAssignToSingleCategory(new ObservationTypeRepresentationReferenceToURL(), referenceCategoryId);
	}
	
	/**
	 * Creates a list of observation type IDs for specific pre-chosen types to get into the quick selection menu
	 */
	public static List<String> createInitialListOfQuickSelectionObservationTypes() 
	{
		// A new ArrayList is built on each call, so each caller gets its own list and may change
		// it without affecting other callers or later calls.
		List<String> typeIdsForQuickSelection = new ArrayList<String>();
		
		// Entries are added in this order and keep it, so the list order is exactly this sequence.
		// The ids are plain literals and are not checked against the manager here, so an id with
		// no registered type still stays in the list.
		typeIdsForQuickSelection.add("observer.subjective.task.high.new");
		typeIdsForQuickSelection.add("observer.subjective.task.low.new");
		typeIdsForQuickSelection.add("observer.subjective.task.high.todo");
		typeIdsForQuickSelection.add("observer.subjective.task.low.todo");
		typeIdsForQuickSelection.add("observer.subjective.task.low.todo");
		typeIdsForQuickSelection.add("observer.subjective.todo.local.new");
		typeIdsForQuickSelection.add("observer.subjective.bugs.noting.withintask");
		typeIdsForQuickSelection.add("observer.subjective.bugs.noting.outsidetask");
		typeIdsForQuickSelection.add("observer.subjective.artifactusage.general");
		
		// The list is returned directly, not wrapped, so callers can add or remove entries.
		return typeIdsForQuickSelection;
	}
}
