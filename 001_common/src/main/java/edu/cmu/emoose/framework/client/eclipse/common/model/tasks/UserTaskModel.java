/*
 * Keeps one user's task-related observations and rebuilds from them a two-level hierarchy of
 * high-level tasks and their minitasks, each with activity intervals. Addition, update, removal
 * and marking handlers change a sorted observation set and an id-keyed map, and each of them drops
 * the cached hierarchy. getOrConstructHierarchicalTaskModel rebuilds the hierarchy by replaying
 * the set in order as a state machine that tracks the current task and minitask and closes their
 * intervals at every transition. Resumptions are matched to earlier tasks by identifiers, by
 * dependency id or by text. Timestamp queries return the innermost task whose intervals contain
 * the point. init must run before any handler, because both collections start as null.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model.tasks;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The UserTaskModel class is the model of the task hierarchy for a particular user.
 */
public class UserTaskModel  {

	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------

	private String userId = null;

	/**
	 * Only ever raised by updateLastActivity, never lowered, and starts at 0.
	 */
	private long lastActivityTimestamp = 0;

	/**
	 * TreeSet orders by the observations' natural ordering, and construction replays them in that
	 * order; two observations that compare equal are held only once.
	 */
	private SortedSet<IObservation> allTaskRelatedObservations = null;

	/**
	 * Keyed by observation event identifier so removals can find the exact instance stored in the
	 * set; a repeated id replaces the earlier map entry.
	 */
	private Map<Long, IObservation> mapIdsToObservations = null;

	/**
	 * Used as the open end of the interval of a task or minitask still active after the last
	 * observation, so it contains every later timestamp.
	 */
	public static final long INFINITY = Long.MAX_VALUE;

	/**
	 * Null means the hierarchy must be rebuilt; every change to the observations resets it to
	 * null.
	 */
	protected SortedSet<EMooseHighLevelTask> cachedHierarchicalTaskModel = null;
	
	// ==============================================================
	// Initialization
	// ==============================================================

	public void init()
	{
		// Required before any handler runs: the handlers dereference both collections, and the
		// constructor does not create them.
		allTaskRelatedObservations = new TreeSet<IObservation>();
		mapIdsToObservations = new TreeMap<Long, IObservation>();
	}
	
	/**
	 * Constructor.
	 * @param userId The user whose activities the task model represents.  
	 */
	public UserTaskModel(String userId)
	{
		// Only stores the id; the collections are created later by init.
		this.userId = userId;
	}


	
	// ------------------------------------------------------------------------
	// Observation addition methods
	// ------------------------------------------------------------------------

	public void updateLastActivity(IObservation newObservation)
	{
		// Keeps the maximum firing timestamp seen, e.g. 100 then 90 leaves 100; the collections
		// and the cache are not touched.
		long firingTimestamp = newObservation.getAssociatedObservationEvent().getFiringTimestamp();
		if (firingTimestamp > lastActivityTimestamp)
			lastActivityTimestamp = firingTimestamp;
	}
	
	/**
	 * The task handlers differ only in name: all of them store the observation the same way, and
	 * its type id is interpreted only during construction.
	 */
	public void handleNewTaskStartedObservation(IObservation newObservation) {
		handleAdditionOfObservation(newObservation);
	}	

	public void handleNewMinitaskStartedObservation(IObservation newObservation) {
		handleAdditionOfObservation(newObservation);
	}

	public void handleNewTaskResumedObservation(IObservation newObservation) {
		handleAdditionOfObservation(newObservation);
	}	

	public void handleNewMinitaskResumedObservation(IObservation newObservation) {
		handleAdditionOfObservation(newObservation);
	}

	public void handleNewTaskCompletedObservation(IObservation newObservation) {
		handleAdditionOfObservation(newObservation);
	}


	/**
	 * The cache is dropped first so the next query reflects the new observation; the set and the
	 * map are then updated together to keep them in step.
	 */
	private void handleAdditionOfObservation(IObservation newObservation) {
		invalidateCachedHiearchicalTaskModel();
		allTaskRelatedObservations.add(newObservation);
		mapIdsToObservations.put(newObservation.getAssociatedObservationEventIdentifier(), newObservation);
	}

	public void handleNewMinitaskCompletedObservation(IObservation newObservation) {
		handleAdditionOfObservation(newObservation);
	}

	public void handleObservationUpdate(IObservation newObservation)
	{
		// Removing by id takes the previously stored instance out of the set. The new instance may
		// compare differently and might not find it, so this step keeps the update from leaving a
		// stale copy behind.
		Long id = newObservation.getAssociatedObservationEventIdentifier();
		removeObservation(id);
		handleAdditionOfObservation(newObservation);
	}

	public void handleObservationRemoval(IObservation observation)
	{
		// Removal goes through the id, so the argument only has to carry the right event
		// identifier.
		Long id = observation.getAssociatedObservationEventIdentifier();
		removeObservation(id);
	}

	public void handleObservationMarkingAdded(IObservationEventMarking marking, IObservation observation)
	{
		// Remove observation in case it is deleted, outdated, or cancelled
		if (marking.isMarkingType(CentralObservationConstants.ObservationMarkingType.DELETED) || marking.isMarkingType(CentralObservationConstants.ObservationMarkingType.OUTDATED)
			|| marking.isMarkingType(CentralObservationConstants.ObservationMarkingType.CANCELLED))
		{
			// The id comes from the marking, and any other marking type leaves the model
			// unchanged.
			Long id = marking.getObservationEventUniqueIdentifier();
			removeObservation(id);
		}
	}

	private void removeObservation(Long id) {
		invalidateCachedHiearchicalTaskModel();
		// The stored instance is read before the map entry is removed, because set removal needs
		// that exact object; an unknown id removes nothing, but the cache is still dropped.
		IObservation storedObservation = mapIdsToObservations.get(id);
		mapIdsToObservations.remove(id);
		if (storedObservation != null)
			allTaskRelatedObservations.remove(storedObservation);
	}

	// ==============================================================
	// Task model construction
	// ==============================================================

	protected SortedSet<EMooseHighLevelTask> constructHierarchicalTaskModel()
	{
		// The result is built fresh on every call, and tasks are linked only through this local
		// state, so nothing here depends on an earlier build.
		SortedSet<EMooseHighLevelTask> highLevelTasks = new TreeSet<EMooseHighLevelTask>();

		// Initially there is no current HL task
		EMooseHighLevelTask currentHighLevelTask = null;

		// Initially there is no current LL task
		EMooseLowLevelTask currentLowLevelTask = null;


		// Start of the still-open interval of the current task and minitask; each one is non-null
		// exactly while its task is current, as the asserts check.
		Long currentLowLevelTaskStartTimestamp = null;
		Long currentHighLevelTaskStartTimestamp = null;

		// Running maximum of observation times, used at the end to tell whether any observation
		// was replayed.
		Long lastObservationStartTime = null;

		// Traverse observations looking for tasks
		for (IObservation observation : allTaskRelatedObservations)
		{
			// Uses the observation's own timestamp, not the event firing timestamp that
			// updateLastActivity tracks.
			Long currentObservationStartTime = observation.getTimestamp().getTime();
			if (lastObservationStartTime == null || lastObservationStartTime < currentObservationStartTime)
				lastObservationStartTime = currentObservationStartTime;
			
				// ==============================================================
				// Started high level task
				// ==============================================================
	
				// New task started
				if (observation.getTypeId().equals("observer.subjective.task.high.new"))
				{
					// Finish an ongoing task (and minitask, in case it's without finished task begin)
					if (currentHighLevelTask != null)
					{
						// A new high-level task ends the current one: its open interval is closed
						// at this moment and it is marked suspended, e.g. started at 1000 and
						// replaced at 1500 gives the interval 1000 to 1500.
						assert(currentHighLevelTaskStartTimestamp != null);
						currentHighLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentHighLevelTaskStartTimestamp, currentObservationStartTime);
						currentHighLevelTask.setSuspended(true);
						currentHighLevelTask = null;
						currentHighLevelTaskStartTimestamp = null;
					}
					// The current minitask is closed too, because it belongs to the high-level
					// task that has just been suspended.
					if (currentLowLevelTask != null)
					{
						assert(currentLowLevelTaskStartTimestamp != null);
									currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, currentObservationStartTime);
						currentLowLevelTask.setSuspended(true);
						currentLowLevelTask = null;
						currentLowLevelTaskStartTimestamp = null;
					}
					
					// Add a new task
					currentHighLevelTask = new EMooseHighLevelTask();
					// The starting observation is what later resumption and completion
					// observations are matched against.
					currentHighLevelTask.setStartingObservation(observation);
					currentHighLevelTaskStartTimestamp = currentObservationStartTime;
					// Added at creation, so it is in the result even if it is later left open.
					highLevelTasks.add(currentHighLevelTask);
	
				}
				else if (observation.getTypeId().equals("observer.subjective.task.low.new"))
				{
						// Add a minitask
					if (currentHighLevelTask == null)
					{
						// A minitask with no current high-level task is logged and dropped, so it
						// appears nowhere in the hierarchy.
						EMooseConsoleLog.error("ERROR: Received minitask started observation before any high level task started or resumed: "+observation);
					}
					else
					{
						// Stop current task interval
						if (currentLowLevelTask != null)
						{
							// Only the previous minitask is closed and suspended; the high-level
							// task's interval keeps running.
							assert(currentLowLevelTaskStartTimestamp != null);
										currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, currentObservationStartTime);
							currentLowLevelTask.setSuspended(true);
							currentLowLevelTask = null;
							currentLowLevelTaskStartTimestamp = null;
						}
						
						// Add minitask entry to hierarchical model
						currentLowLevelTask = new EMooseLowLevelTask();
						// Linked both ways so the minitask knows its parent and the parent lists
						// it for later queries and resumption lookups.
						currentLowLevelTask.setContainingHighLevelTask(currentHighLevelTask);
						currentLowLevelTask.setStartingObservation(observation);
						currentLowLevelTaskStartTimestamp = currentObservationStartTime;
						currentHighLevelTask.addNewLowLevelTask(currentLowLevelTask);
	
					}
				
				} 
				else if (observation.getTypeId().equals("observer.subjective.task.high.resumed"))
				{
						// Resuming a task ends whatever is current in the same way a new task
						// does, with both levels closed and suspended.
						if (currentHighLevelTask != null)
						{
							assert(currentHighLevelTaskStartTimestamp != null);
							currentHighLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentHighLevelTaskStartTimestamp, currentObservationStartTime);
							currentHighLevelTask.setSuspended(true);
							currentHighLevelTask = null;
							currentHighLevelTaskStartTimestamp = null;
						}
						if (currentLowLevelTask != null)
						{
							assert(currentLowLevelTaskStartTimestamp != null);
										currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, currentObservationStartTime);
							currentLowLevelTask.setSuspended(true);
							currentLowLevelTask = null;
							currentLowLevelTaskStartTimestamp = null;
						}
	
						// Seek suspended task corresponding to resuming observation
						EMooseHighLevelTask resumedTask = seekHighLevelTaskCorrespondingToResumptionObservation(highLevelTasks, observation);
						// When no earlier task matches, nothing is current until the next start or
						// resume, so the time in between is credited to no task.
						if (resumedTask == null)
						{
							EMooseConsoleLog.error("Cannot identify task resumed by: "+observation);
							// In case we can't interpret this properly, don't register any current task interval
							currentHighLevelTask = null;
						}
						else
						{
							// Add resumed current task
							currentHighLevelTask =  resumedTask;
							// A finished task that is resumed is only logged; it is still reopened
							// and collects further intervals.
							currentHighLevelTask.setSuspended(false);
							if (currentHighLevelTask.isFinished())
							{
								EMooseConsoleLog.error("Reuming finished task: "+currentHighLevelTask);
							}
							
							// A new interval starts at the resumption time and adds to the task's
							// earlier intervals.
							currentHighLevelTaskStartTimestamp = currentObservationStartTime;
							currentLowLevelTask = null;
						}
	
				}
				else if (observation.getTypeId().equals("observer.subjective.task.low.resumed"))
				{
					// Resumed task
					
					// There is a gap in which nothing is registered
					if (currentLowLevelTask != null)
					{
						// Resuming a minitask closes only the current minitask; the high-level
						// interval keeps running.
						assert(currentLowLevelTaskStartTimestamp != null);
									currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, currentObservationStartTime);
						currentLowLevelTask.setSuspended(true);
						currentLowLevelTask = null;
						currentLowLevelTaskStartTimestamp = null;
					}

					// Seek suspended task corresponding to resuming observation
					EMooseLowLevelTask resumedTask = seekLowLevelTaskCorrespondingToResumptionObservation(currentHighLevelTask, observation);
					// The search covers only the current high-level task's minitasks, so it
					// returns null when no high-level task is current.
					if (resumedTask == null)
					{
						EMooseConsoleLog.error("Cannot identify minitask resumed by: "+observation);
						// In case we can't interpret this properly, don't register any current task interval
						currentLowLevelTask = null;
					}
					else
					{
						currentLowLevelTask = resumedTask;
						// For minitasks, resuming a finished one only produces a warning before it
						// is reopened.
						if (currentLowLevelTask.isFinished())
						{
							EMooseConsoleLog.warning("Reuming finished task: "+currentHighLevelTask);
						}
						currentLowLevelTask.setSuspended(false);
						currentLowLevelTaskStartTimestamp = currentObservationStartTime;
							}

				}
				else if (observation.getTypeId().equals("observer.subjective.task.high.completed"))
				{
	
					// Completion is accepted when there is no current task or the current task's
					// isFinishedByObservation accepts it; otherwise it is logged and the state is
					// left as it was.
					if (currentHighLevelTask == null || currentHighLevelTask.isFinishedByObservation(observation))
					{
						// There is a gap in which nothing is registered
						if (currentLowLevelTask != null)
						{
							// The open minitask ends as finished rather than suspended.
							assert(currentLowLevelTaskStartTimestamp != null);
							currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, currentObservationStartTime);
							currentLowLevelTask.setFinished(true);
							currentLowLevelTask.setSuspended(false);
							currentLowLevelTask = null;
							currentLowLevelTaskStartTimestamp = null;
						}
						
						if (currentHighLevelTask == null)
						{
							// With no current task, nothing is marked finished; only the log entry
							// records the completion.
							EMooseConsoleLog.error("UNIMPLEMENTED: FINDING CURRENT TASK TO MARK IT AS FINISHED");
						}
						else
						{
							// The interval closes at the completion time, e.g. resumed at 2000 and
							// completed at 2600 adds 2000 to 2600.
							currentHighLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentHighLevelTaskStartTimestamp, currentObservationStartTime);
							currentHighLevelTask.setFinished(true);
							currentHighLevelTask.setSuspended(false);
						}
						
						// After a completion there is no current high-level task, whichever branch
						// ran.
						currentHighLevelTask = null;
						currentHighLevelTaskStartTimestamp = null;
					}
					else
					{
						EMooseConsoleLog.error("ERROR: Received task completion observation '" + observation.getObservationText() + " while there is an unfinished task " + currentHighLevelTask);
					}
					
				}
				else if (observation.getTypeId().equals("observer.subjective.task.low.completed"))
				{
					// A minitask completion is honoured only when a minitask is open and its
					// isFinishedByObservation accepts this observation.
					if (currentLowLevelTask != null)
					{
						if (currentLowLevelTask.isFinishedByObservation(observation))
						{
							ObservationsClientCommon.getObservationsModelSingletonInstance();
							assert(currentLowLevelTaskStartTimestamp != null);
							
							if (currentLowLevelTask == null)
							{
								EMooseConsoleLog.error("UNIMPLEMENTED: FINDING CURRENT MINITASK TO MARK IT AS FINISHED");
							}
							else
							{
								// The minitask is closed as finished; the high-level task's
								// interval keeps running.
								currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, currentObservationStartTime);
								currentLowLevelTask.setSuspended(false);
								currentLowLevelTask.setFinished(true);
							}
			
							currentLowLevelTask = null;
							currentLowLevelTaskStartTimestamp = null;
						}
						else
						{
							// A rejected completion leaves the current minitask open and
							// unchanged.
							EMooseConsoleLog.error("ERROR: Received minitask completion observation '" + observation.getObservationText() + " while there is an unfinished task " + currentLowLevelTask);
						}
					}
					else
					{
						// Also logged when no minitask is open, which includes the case after a
						// high-level switch has cleared it.
						EMooseConsoleLog.error("ERROR: Received minitask completion observation '" + observation.getObservationText() + " while there is no active minitask task " + currentLowLevelTask);
					}
				}

			}

		// Add intervals for last task. 
		// TODO: Handle this better!
		if (currentHighLevelTask != null && lastObservationStartTime != null)
			{
				// Whatever is still open after the last observation is extended to INFINITY;
				// lastObservationStartTime is null only when the set is empty, and then no task
				// can be open.
				assert(currentHighLevelTaskStartTimestamp != null);
				currentHighLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentHighLevelTaskStartTimestamp, INFINITY);
				currentHighLevelTask = null;
				currentHighLevelTaskStartTimestamp = null;
			}
		
		if (currentLowLevelTask != null && lastObservationStartTime != null)
		{
			assert(currentLowLevelTaskStartTimestamp != null);
						currentLowLevelTask.addIntervalWithInclusiveStartButExclusiveEnd(currentLowLevelTaskStartTimestamp, INFINITY);
			currentLowLevelTask = null;
			currentLowLevelTaskStartTimestamp = null;
		}
		
		// Ordered by EMooseHighLevelTask's natural ordering, which later queries rely on when they
		// take the first match.
		return highLevelTasks;
	}
	
	
	public void invalidateCachedHiearchicalTaskModel()
	{
		// Public so that outside changes can force a rebuild on the next query.
		cachedHierarchicalTaskModel = null;
	}
	
	public SortedSet<EMooseHighLevelTask> getOrConstructHierarchicalTaskModel()
	{
		// Returns the cached hierarchy when there is one; any handler call in between resets it to
		// null, and the next call rebuilds it.
		if (cachedHierarchicalTaskModel != null) 
		{
			return cachedHierarchicalTaskModel;
		}
		else
		{
			cachedHierarchicalTaskModel = constructHierarchicalTaskModel();
			return cachedHierarchicalTaskModel;
		}
	}
	
	/**
	 * This method seeks the high level task resumed by a particular resumption observation
	 * @param hierarchicalModel The high level tasks to search.
	 * @param resumptionTask The resumption observation.
	 * @return The resumed task, or null if none matches.
	 */
	protected static EMooseHighLevelTask seekHighLevelTaskCorrespondingToResumptionObservation(SortedSet<EMooseHighLevelTask> hierarchicalModel, IObservation resumptionTask)
	{

		try
		{
			// Lookups run in a fixed order of identifiers, then dependency id, then text, and the
			// first match wins.
			IObservationEvent resumptionObservationEvent = resumptionTask.getAssociatedObservationEvent();
			
			// -------------------------------------------------------------------------------------
			// Recover some important parameters already registered in the observation
			// -------------------------------------------------------------------------------------
			String resumptionObservationManagementTool =  (String)resumptionTask.getAssociatedObservationEvent().getParameters("Observations.Tasks.ManagementTool");
			// These parameters are cast to String, so a value of another type throws, which the
			// catch below turns into null.
			String resumptionObservationGlobalId =  (String)resumptionTask.getAssociatedObservationEvent().getParameters("Observations.Tasks.Id.Global");
			String resumptionObservationToolSpecificId =  (String)resumptionTask.getAssociatedObservationEvent().getParameters("Observations.Tasks.Id.ManagementToolSpecific");
		
			// -------------------------------------------------------------------------------------
			// Lookup #1: Try if global identifier matches
			// -------------------------------------------------------------------------------------

			for (EMooseHighLevelTask hlTask : hierarchicalModel)
			{
				// Lookups 1 and 2 run in the same pass, so the first task in set order that
				// matches either one wins, even if a later task matches by global id.
				IObservation startingObservation = hlTask.getStartingObservation();
				
				// Try to match by task global ids
				if (resumptionObservationGlobalId!=null)
				{

					String startingObservationGlobalId =  (String)startingObservation.getAssociatedObservationEvent().getParameters("Observations.Tasks.Id.Global");
					
					if (startingObservationGlobalId!=null && startingObservationGlobalId.equals(resumptionObservationGlobalId))
					{
							return hlTask;
					}
				}
				
				// -------------------------------------------------------------------------------------
				// Lookup #2: If global identifier doesn't match (because none existed) , 
				// try to match the TaskManagementTool + TaskId inTool pair
				// -------------------------------------------------------------------------------------
	
				if (resumptionObservationManagementTool!=null && resumptionObservationToolSpecificId!=null)
				{
					String startingObservationManagementTool =  (String)startingObservation.getAssociatedObservationEvent().getParameters("Observations.Tasks.ManagementTool");
					String startingObservationToolSpecificId =  (String)startingObservation.getAssociatedObservationEvent().getParameters("Observations.Tasks.Id.ManagementToolSpecific");
					
					// Both the tool name and the tool-specific id must be equal; one of them alone
					// is not enough.
					if (startingObservationManagementTool != null 
						&& startingObservationManagementTool.equals(resumptionObservationManagementTool)
						&& resumptionObservationToolSpecificId != null && resumptionObservationToolSpecificId.equals(startingObservationToolSpecificId)
							)
					{
						return hlTask;
					}
				}				
				
			}
			
			// -------------------------------------------------------------------------------------
			// Lookup #3
			// -------------------------------------------------------------------------------------
			
	        // Get underlying observation event's associated observation id
	        Long dependentObservationId = (Long)resumptionObservationEvent.getParameters("Observations.Dependency.ObservationId");
	        
	        // If this was resuming based on an Id, that makes sense as well, another attempt to find it
	        if (dependentObservationId!=null && dependentObservationId>0)
	        {
		    	// Only positive dependency ids are searched; null, zero or a negative id skips to
		    	// the text lookup.
		    	for (EMooseHighLevelTask hlTask : hierarchicalModel)
		        {
		        	IObservation startingObservation = hlTask.getStartingObservation();
		        	// The dependency id is compared with the identifier of the event behind each
		        	// task's starting observation.
		        	if (startingObservation.getAssociatedObservationEventIdentifier().equals(dependentObservationId))
		        		return hlTask;
		        }
	        }
	        
			
			// -------------------------------------------------------------------------------------
			// Lookup #4 (Last resource): Try looking up by contained text
			// -------------------------------------------------------------------------------------
	        String newObservationText = resumptionTask.getObservationText();
			// The text fallback takes the first task in set order whose starting text equals the
			// resumption text, so two tasks with the same text resolve to the earlier one.
			for (EMooseHighLevelTask hlTask : hierarchicalModel)
			{
				IObservation startingObservation = hlTask.getStartingObservation();
				String startingObservationText = startingObservation.getObservationText();

				if (startingObservationText.equals(newObservationText))
				{
					// Seems like a valid task. I'll choose it.
					return hlTask;
				}
			}
			return null;
		}
		catch (Exception e)
		{
			// Any exception is logged and ends in null, which the caller treats as an unidentified
			// resumption.
			EMooseConsoleLog.printStackTrace(e);
		}
		
		
		return null;
	}
	

	/**
	 * This method seeks the low level task resumed by a particular resumption observation
	 * @param currentHighLevelTask The high level task whose low level tasks are searched.
	 * @param observation The resumption observation.
	 * @return The resumed low level task, or null if none matches.
	 */
	private static EMooseLowLevelTask seekLowLevelTaskCorrespondingToResumptionObservation(EMooseHighLevelTask currentHighLevelTask, IObservation observation)
	{
		// TODO: Implement comparing the management tool and the id within tool if available
		
		// No high level task to search in
		if (currentHighLevelTask == null)
			return null;
		
		// Minitasks are matched only by dependency id and then by text, never by global or tool
		// ids.
		IObservationEvent resumptionObservationEvent = observation.getAssociatedObservationEvent();
		 // Get underlying observation event's associated observation id
        Long dependentObservationId = (Long)resumptionObservationEvent.getParameters("Observations.Dependency.ObservationId");
        if (dependentObservationId!=null && dependentObservationId>0)
        {
	    	for (EMooseLowLevelTask lowTask : currentHighLevelTask.getLowLevelTasks())
	        {
	        	IObservation startingObservation = lowTask.getStartingObservation();
	        	if (startingObservation.getAssociatedObservationEventIdentifier().equals(dependentObservationId))
	        		return lowTask;
	        }
        }
        
		// If not looked up in that way... simply try looking up by contained text
        String newObservationText = observation.getObservationText();
		// The text fallback returns the first minitask, in the parent's order, with equal starting
		// text.
		for (EMooseLowLevelTask lowTask : currentHighLevelTask.getLowLevelTasks())
		{
			IObservation startingObservation = lowTask.getStartingObservation();
			String startingObservationText = startingObservation.getObservationText();

			if (startingObservationText.equals(newObservationText))
			{
				// Seems like a valid task. I'll choose it.
				return lowTask;
			}
		}
		return null;
	}

		
	public EMooseTask getLowestContainingEMooseTask(IObservation o, boolean forceConstruction)
	{
		// The observation's own timestamp is the point being located.
		Long timestamp = o.getTimestamp().getTime();
		return getLowestContainingEMooseTask(timestamp, forceConstruction);
	}
	
	public EMooseTask getLowestContainingEMooseTask(Long timestamp, boolean forceConstruction)
	{
		try
		{
			// The cache is dropped before each query, so every query rebuilds the hierarchy from
			// all stored observations.
			invalidateCachedHiearchicalTaskModel();

			SortedSet<EMooseHighLevelTask> taskModel = this.getOrConstructHierarchicalTaskModel();
		
			for (EMooseHighLevelTask highLevelTask : taskModel) 
			{				
				// The first high-level task in set order whose activity intervals contain the
				// timestamp is taken, and the search stops there.
				if (highLevelTask.getActivityIntervals().containsPoint(timestamp)) 
				{	
					SortedSet<EMooseLowLevelTask> lowLevelTasks = highLevelTask.getLowLevelTasks();				
				
					for (EMooseLowLevelTask lowLevelTask : lowLevelTasks) 
					{						
						// Inside that task, a containing minitask is preferred because it is the
						// lowest level.
						if (lowLevelTask.getActivityIntervals().containsPoint(timestamp)) 
						{
							return lowLevelTask;
						}
					}	
					// With no minitask covering the point, the high-level task itself is the
					// answer.
					return highLevelTask;		
				}
			}
		}
		catch (Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
		}
		
		// Null means no task covers the timestamp, no tasks exist, or an exception was logged.
		return null;
	}	
	

	public EMooseTask getEMooseTaskContainingCurrentTime(boolean forceConstruction) 
	{
		// The current time can fall inside a task only through an interval ending at INFINITY,
		// that is, a task still open after the last observation.
		return getLowestContainingEMooseTask(System.currentTimeMillis(), forceConstruction);
	}


}
