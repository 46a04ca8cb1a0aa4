package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.TransientMetadata;
import edu.cmu.emoose.framework.client.eclipse.common.java.EclipseJavaObservationsUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IEclipseObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IRealSubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ObservationsFactory;
import edu.cmu.emoose.framework.common.observations.communications.CentralObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;
import edu.cmu.emoose.framework.common.utils.profiling.SimpleHeapTracker;

import java.util.Date;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;

/**
 * Helper class that creates IObservation objects from observation events, separately from how they are handled thereafter
 */
public class ObservationCreator 
{
  private static final boolean ATTACH_OBSERVATION_EVENT_TO_OBSERVATION = true;
  /**
   * When true, objective observations whose session id differs from the current session are
   * dropped.
   */
  private boolean rejectObjectiveObservationsFromOtherSessions = false;
  
  SimpleHeapTracker heapTracker = new SimpleHeapTracker("ObservationCreationTracker");

  /**
   * Returns null when the origin is neither objective nor subjective, when setup rejects the
   * event, or when any exception is thrown.
   */
  public IObservation createObservationFromEvent(IObservationEvent observationEvent)
  {
    try
    {
      String originId = observationEvent.getFilingObserverId();
      IObservation newObservation = null;

      // Subjective and objective observations get created here; any other origin is an error

      if( CentralObservationConstants.isProducerAnyObjectiveObserver(originId))
      {
        newObservation = ObservationsFactory.createEclipseObjectiveObservation();
      }
      else if( CentralObservationConstants.isProducerAnySubjectiveObserver(originId))
      {
        newObservation = ObservationsFactory.createRealSubjectiveObservation();
      }
      else
      {
        throw new RuntimeException("Unidentified observation origin " + originId);
      }

      boolean setupResult = setupObservationFromEvent(observationEvent, newObservation, rejectObjectiveObservationsFromOtherSessions);
      
      if( setupResult )
        return newObservation;
      else
        return null;
    }
    catch(Exception e)
    {
      EMooseConsoleLog.printStackTrace(e);
      return null;
    }

  }

  /**
   * Returns false, and leaves the observation partly filled, if the session check rejects the
   * event or an exception is thrown.
   */
  public static boolean setupObservationFromEvent(
      IObservationEvent observationEvent, IObservation newObservation, boolean rejectObjectiveObservationsFromOtherSessions)
  {
    try
    {
      // Note: the parameters {session.id} and {window.id} may be absent
      Long sessionId = ObservationsClientCommon.getCurrentSessionId();
      String observationSessionId = (String) observationEvent.getParameters("session.id");

      // An event with no session id always passes this check; subjective observations are never
      // rejected here.
      if( observationSessionId != null && !observationSessionId.equals(sessionId.toString()) )
      {
        if( newObservation instanceof IEclipseObjectiveObservation && rejectObjectiveObservationsFromOtherSessions )
        {
          EMooseConsoleLog.error("Mismatch in observation session ID: got " + observationSessionId + " expected " + sessionId + ". Ignoring event");
          return false;
        }
      }
      
      // copy over the corresponding associated observation event

      if( ATTACH_OBSERVATION_EVENT_TO_OBSERVATION )
      {
        newObservation.setAssociatedObservationEvent(observationEvent);
      }

      String typeId = observationEvent.getTypeId();
      if( typeId != null )
        newObservation.setTypeId(typeId);

      // The firing timestamp is read as epoch milliseconds for the Date.
      newObservation.setTimestamp(new Date(observationEvent.getFiringTimestamp()));

      String messageText = observationEvent.getMessageText();

      if( messageText != null )
        newObservation.setObservationText(messageText);

      String windowId = (String) observationEvent.getParameters("window.id");

      if( windowId != null )
      {
        if( newObservation instanceof IEclipseObjectiveObservation )
          ((IEclipseObjectiveObservation) newObservation).setWindowId(windowId);
        else if( newObservation instanceof IRealSubjectiveObservation )
          ((IRealSubjectiveObservation) newObservation).setWindowId(windowId);
      }

      setupResourceAndEntity(observationEvent, newObservation);
      
      return true;
    }
    catch(Exception e)
    {
      EMooseConsoleLog.printStackTrace(e);
      return false;
    }
  }

  /**
   * Fills in the resource and entity ids, following any alias so that observations stay attached
   * to elements that were moved or renamed.
   */
  private static void setupResourceAndEntity(IObservationEvent observationEvent,
      IObservation newObservation)
  {
    String finalResourceId = null;
    String finalEntityId = null;

    // XXX: Mirror aliasing if the entity object was ported across different types!

    ITypeRoot resourceTypeRoot = null;
    IJavaElement entityJavaElement = null;

    // extract the resource and entity from the event, if possible
    resourceTypeRoot = EclipseJavaObservationsUtilities.extractTypeRootFromEvent(observationEvent);
    entityJavaElement = EclipseJavaObservationsUtilities.extractEntityFromEvent(observationEvent, resourceTypeRoot);

    // if we can't resolve the resource handle, but we can resolve the entity java element, then try to obtain the resource by getting the resource that contains it
    // note it's possible that even now, the resourceTypeRoot can be null
    if(resourceTypeRoot == null && entityJavaElement != null) {
      // An entity without a resource can still supply one through its containing type root.
      resourceTypeRoot = JavaEntitySeeker.obtainTypeRootFromJavaElement(entityJavaElement);
    }

    // store the handles for later 
    if( resourceTypeRoot != null )
    {
      finalResourceId = resourceTypeRoot.getHandleIdentifier();
    }
    
    if( entityJavaElement != null )
    {
      finalEntityId = entityJavaElement.getHandleIdentifier();
    }

    // Kept so that, after aliasing, the observation can also record where it pointed before.
    String originalResourceId = finalResourceId;
    String originalEntityId = finalEntityId;
    // if and only if something changes will this be toggled to true
    boolean aliased = false;
    
    // now that we have extracted out an entity java element, perform an aliasing, seeking transitive aliasing records:
    if( entityJavaElement != null && resourceTypeRoot != null )
    {
      // Perform the aliasing
      JavaAliasingManager jam = JavaAliasingManager.getInstance();
      IJavaElement revisedJavaElement = jam.seekLatestAliasForJavaElement(entityJavaElement, resourceTypeRoot, true);

      // the aliasing manager returns the very same element if nothing changed, so reference inequality means an alias was found
      if( revisedJavaElement != entityJavaElement )
      {
        // something changed, so update!
        entityJavaElement = revisedJavaElement;
        // get the new entity ID
        finalEntityId = revisedJavaElement.getHandleIdentifier();
        // get the new ITypeRoot (which should still be a ICompilationUnit, in the case we are a member)
        ITypeRoot revisedCompilationUnit = JavaEntitySeeker.obtainTypeRootFromJavaElement(revisedJavaElement);
        
        // check the assumption that the compilation units are in line:
        if( !revisedCompilationUnit.getHandleIdentifier().equals(resourceTypeRoot.getHandleIdentifier()) )
        {
          EMooseConsoleLog.error("COMPILATION UNIT CHANGED!");
        }

        // update our compilation unit so that we now tag things to the ITypeRoot
        resourceTypeRoot = revisedCompilationUnit;
        // store the resource ID for later
        finalResourceId = resourceTypeRoot.getHandleIdentifier();
        aliased = true;
      }
    }

    // Intern the strings (for memory efficiency); 7 is the type root handle level, 8 the java element handle level

    EMooseClientStringsPool pool = EMooseClientStringsPool.getInstance();
    // Both original and final ids are interned at the same levels as JavaResourceAndEntityAlias
    // uses, 7 for type roots and 8 for elements.
    originalResourceId = pool.processInPool(originalResourceId, 7);
    originalEntityId = pool.processInPool(originalEntityId, 8);
    finalResourceId = pool.processInPool(finalResourceId, 7);
    finalEntityId = pool.processInPool(finalEntityId, 8);
    
    // Log inside the cache
    TransientMetadata tm = TransientMetadata.getInstance();

    // Caches the resolved JDT objects by their handle id, so later lookups can skip resolving the
    // handle again.
    if( finalResourceId != null && resourceTypeRoot != null )
    {
        tm.mapResourceIdToTypeRoots.put(finalResourceId,resourceTypeRoot);
    }
    
    if( finalEntityId != null && entityJavaElement != null )
    {
        tm.mapEntityIdToJavaElement.put(finalEntityId,entityJavaElement);
    }

    // finally, act on the findings 

    if( finalResourceId != null )
    {
      newObservation.setResourceId(finalResourceId);
      if( aliased )
      {
        // set the resource ID prior to aliasing
        newObservation.setResourceIdPriorToAliasing(originalResourceId);
      }
    }

    if( finalEntityId != null )
    {
      newObservation.setEntityId(finalEntityId);
      if( aliased )
      {
        // set the entity ID prior to aliasing
        newObservation.setEntityIdPriorToAliasing(originalEntityId);
      }
    }
  }

}
