/*
 * Adds two counts and a list of observation details to the base tracking event, stored in
 * tevents_memorytree and joined to the tevents table. The tooltip and context view subclasses
 * inherit these fields and read the list size in toString.
 */
package edu.cmu.emoose.framework.common.evaluation.common.trackingevents;

import edu.cmu.emoose.framework.common.evaluation.common.structures.ObservationDetails;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Entity
@Inheritance(strategy=InheritanceType.JOINED )
@Table(name="tevents_memorytree")
public class AbstractMemoryTreeBasedUsageTrackingEvent extends AbstractUsageTrackingEvent{

	@Basic
	protected Integer countListedMethods = 0;
	
	@Basic
	protected Integer countListedResources = 0;

	/**
	 * Persisting the event also persists any observation details not yet stored. Because the link
	 * is many-to-many, one ObservationDetails may belong to several events. The list starts empty,
	 * so subclasses can call size() without setting it first.
	 */
	@ManyToMany(cascade=CascadeType.PERSIST)
	protected List<ObservationDetails> observationDetails = new ArrayList<ObservationDetails>(1);
	
	protected AbstractMemoryTreeBasedUsageTrackingEvent() {
		super();
	}
	
	public AbstractMemoryTreeBasedUsageTrackingEvent(Long trackingEventId) {
		super(trackingEventId);
	}

	public AbstractMemoryTreeBasedUsageTrackingEvent(Long trackingEventId, String userName, String recordingTag,
			Long sessionId, Long creationTimestamp) {
		super(trackingEventId,userName, recordingTag, sessionId, creationTimestamp);
	}

	public Integer getCountListedMethods() {
		return countListedMethods;
	}

	public void setCountListedMethods(Integer countListedMethods) {
		this.countListedMethods = countListedMethods;
	}

	public Integer getCountListedResources() {
		return countListedResources;
	}

	public void setCountListedResources(Integer countListedResources) {
		this.countListedResources = countListedResources;
	}

	public List<ObservationDetails> getObservationDetails() {
		return observationDetails;
	}

	public void setObservationDetails(List<ObservationDetails> observationDetails) {
		this.observationDetails = observationDetails;
	}
	

}
