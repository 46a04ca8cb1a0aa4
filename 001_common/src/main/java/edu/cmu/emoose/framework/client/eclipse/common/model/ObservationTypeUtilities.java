/*
 * Sorts observations into archetypes ranked by priority and maps each archetype to a description
 * or an icon key. A single observation is classified by getArchetypeForSingleObservation. A
 * collection is scanned into five presence flags, which getDominantArchetype reduces to the
 * highest-priority archetype present. Priority is the enum's declaration order, which
 * getStrongerArchetype compares by ordinal, so reordering the constants changes every ranking.
 */
package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.common.observations.subjective.SubjectiveObservationConstants;

import java.util.Collection;

/**
 * Utilities function for obtaining information on an aggregate set of observations (or a single observation)
 * For the purpose of determining things like descriptive icons or labels, for annotating in the UI or any other place it would be useful 
 */
public class ObservationTypeUtilities
{
  /**
   * Declaration order is the priority order: a lower ordinal wins in getStrongerArchetype, and the
   * dominant-archetype methods test their flags in this same order. No method here ever returns
   * UNKNOWN.
   */
  public enum ObservationArchetype
  {
    BUG,
    TODO,
    CRITICAL_KNOWLEDGE,
    OTHER_SUBJECTIVE_KNOWLEDGE,
    OBJECTIVE,
    NONE,
    UNKNOWN
  }
  
  public static final String ARCHETYPE_DESCRIPTION_BUGS = "Outstanding bugs";
  public static final String ARCHETYPE_DESCRIPTION_TODOS = "Outstanding todos";
  public static final String ARCHETYPE_DESCRIPTION_CRITICAL_KNOWLEDGE = "Critical knowledge";
  public static final String ARCHETYPE_DESCRIPTION_OTHER_SUBJECTIVE_KNOWLEDGE = "Other subjective knowledge";
  public static final String ARCHETYPE_DESCRIPTION_OBJECTIVE = "Objective observations";
  public static final String ARCHETYPE_DESCRIPTION_NONE = "None";
  
  
  public static ObservationArchetype getDominantArchetype(boolean hasBug, boolean hasTodos, boolean hasCriticalKnowledge, boolean hasSubjectiveOther, boolean hasObjective)
  {
    if( hasBug )
      return ObservationArchetype.BUG;
    if( hasTodos )
      return ObservationArchetype.TODO;
    if( hasCriticalKnowledge )
      return ObservationArchetype.CRITICAL_KNOWLEDGE;
    if( hasSubjectiveOther )
      return ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE;
    if( hasObjective )
      return ObservationArchetype.OBJECTIVE;
      
    return ObservationArchetype.NONE;    
  }
  
  public static ObservationArchetype getDominantArchetypeConsideringEnablement(
      boolean hasBug, boolean enableSubjectiveBugs, 
      boolean hasTodos, boolean enableSubjectiveTodos, 
      boolean hasCriticalKnowledge, boolean enableSubjectiveCriticalKnowledge, 
      boolean hasSubjectiveOther, boolean enableSubjectiveOther, 
      boolean hasObjective, boolean enableObjective)
  {
    if( hasBug && enableSubjectiveBugs )
      return ObservationArchetype.BUG;
    if( hasTodos && enableSubjectiveTodos )
      return ObservationArchetype.TODO;
    if( hasCriticalKnowledge && enableSubjectiveCriticalKnowledge)
      return ObservationArchetype.CRITICAL_KNOWLEDGE;
    if( hasSubjectiveOther && enableSubjectiveOther )
      return ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE;
    if( hasObjective && enableObjective )
      return ObservationArchetype.OBJECTIVE;
      
    return ObservationArchetype.NONE;    
  }
  
  public static ObservationArchetype getDominantArchetypeForObservationSet(Collection<IObservation> observations)
  {
    boolean hasBug = false;
    boolean hasTodos = false;
    boolean hasCriticalKnowledge = false;
    boolean hasOtherSubjective = false;
    boolean hasObjective = false;

    // An empty collection leaves every flag false and yields NONE.
    for( IObservation observation : observations )
    {
      String type = observation.getTypeId();
      if( SubjectiveObservationConstants.isTypeConsideredBug(type) )
      {
        hasBug = true;
      }
      else if( SubjectiveObservationConstants.isTypeConsideredTodo(type) )
      {
        hasTodos = true;
      }
      else if( SubjectiveObservationConstants.isTypeConsideredCriticalKnowledge(type) )
      {
        hasCriticalKnowledge = true;
      }
      else if( observation instanceof ISubjectiveObservation )
      {
        hasOtherSubjective = true;
      }
      else if( observation instanceof IObjectiveObservation )
      {
        // An observation that is neither subjective nor objective and matches no type sets no
        // flag.
        hasObjective = true;
      }
    }

    return getDominantArchetype(hasBug, hasTodos, hasCriticalKnowledge, hasOtherSubjective, hasObjective);
  }

  /**
   * UNKNOWN or null has no description, so the method returns null.
   */
  public static String getDescriptionForArchetype(ObservationArchetype archetype)
  {
    if( archetype == ObservationArchetype.BUG )
    {
      return ARCHETYPE_DESCRIPTION_BUGS;
    }
    else if( archetype == ObservationArchetype.TODO )
    {
      return ARCHETYPE_DESCRIPTION_TODOS;
    }
    else if( archetype == ObservationArchetype.CRITICAL_KNOWLEDGE )
    {
      return ARCHETYPE_DESCRIPTION_CRITICAL_KNOWLEDGE;
    }
    else if( archetype == ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE )
    {
      return ARCHETYPE_DESCRIPTION_OTHER_SUBJECTIVE_KNOWLEDGE;
    }
    else if( archetype == ObservationArchetype.OBJECTIVE )
    {
      return ARCHETYPE_DESCRIPTION_OBJECTIVE;
    }
    else if( archetype == ObservationArchetype.NONE )
    {
      return ARCHETYPE_DESCRIPTION_NONE;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Each indirect key is the direct key with an _INDIRECT suffix; NONE, UNKNOWN and null return
   * null in either mode.
   */
  public static String getIconKeyForArchetype(ObservationArchetype archetype, boolean isIndirect)
  {
    if( !isIndirect )
    {
      if( archetype == ObservationArchetype.BUG )
      {
        return "ICON_KEY_BUG";
      }
      else if( archetype == ObservationArchetype.TODO )
      {
        return "ICON_KEY_TODO";
      }
      else if( archetype == ObservationArchetype.CRITICAL_KNOWLEDGE )
      {
        return "ICON_KEY_CRITICALKNOWLEDGE";
      }
      else if( archetype == ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE )
      {
        return "ICON_KEY_SUBJECTIVE";
      }
      else if( archetype == ObservationArchetype.OBJECTIVE )
      {
        return "ICON_KEY_OBJECTIVE";
      }
    }
    else
    {
      if( archetype == ObservationArchetype.BUG )
      {
        return "ICON_KEY_BUG_INDIRECT";
      }
      else if( archetype == ObservationArchetype.TODO )
      {
        return "ICON_KEY_TODO_INDIRECT";
      }
      else if( archetype == ObservationArchetype.CRITICAL_KNOWLEDGE )
      {
        return "ICON_KEY_CRITICALKNOWLEDGE_INDIRECT";
      }
      else if( archetype == ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE )
      {
        return "ICON_KEY_SUBJECTIVE_INDIRECT";
      }
      else if( archetype == ObservationArchetype.OBJECTIVE )
      {
        return "ICON_KEY_OBJECTIVE_INDIRECT";
      }
        
    }
    
    return null;
  }

  public static ObservationArchetype getArchetypeForSingleObservation(IObservation observation)
  {
    // Objective observations are classified before their type id is read, so they are OBJECTIVE
    // whatever their type id.
    if( observation instanceof IObjectiveObservation )
    {
      return ObservationArchetype.OBJECTIVE;
    }
    else
    {
      String typeId = observation.getTypeId();
      if( SubjectiveObservationConstants.isTypeConsideredBug(typeId) )
      {
        return ObservationArchetype.BUG;
      }
      else if( SubjectiveObservationConstants.isTypeConsideredTodo(typeId) )
      {
        return ObservationArchetype.TODO;
      }
      else if( SubjectiveObservationConstants.isTypeConsideredCriticalKnowledge(typeId) )
      {
        return ObservationArchetype.CRITICAL_KNOWLEDGE;
      }
      else if( observation instanceof ISubjectiveObservation )
      {
        return ObservationArchetype.OTHER_SUBJECTIVE_KNOWLEDGE;
      }
    }
    
    // Reached only by a non-objective observation that matches no type test and is not subjective.
    return ObservationArchetype.NONE;
  }

  /**
   * @return The stronger archetype of the two provided; in terms of order specified in ObservationArchetype, where the left term is less than the right.
   * NOTE: Generally should not be called with 'UNKNOWN' as either parameter...
   */
  public static ObservationArchetype getStrongerArchetype(ObservationArchetype lhs, ObservationArchetype rhs)
  {
    if( lhs.ordinal() < rhs.ordinal() )
      return lhs;
    else
      return rhs;
  }
}
