package edu.cmu.emoose.framework.client.eclipse.common.model;

import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IVirtualSubjectiveObservation;

/**
 * A listener used for being notified about changes in virtual subjective observations 
 */
public interface IVirtualSubjectiveObservationListener 
{
  /**
   * Called once for each virtual subjective observation that is added, deleted or changed.
   */
  void onVirtualSubjectiveObservationAdded(IVirtualSubjectiveObservation addedObservation);
  void onVirtualSubjectiveObservationDeleted(IVirtualSubjectiveObservation deletedObservation);
  void onVirtualSubjectiveObservationChanged(IVirtualSubjectiveObservation changedObservation);
}
