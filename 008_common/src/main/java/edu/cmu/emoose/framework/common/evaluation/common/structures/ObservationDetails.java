/*
 * Records a single observation under its own observationDetailsId in the observation_details
 * table: a type id, a free text and the id of the event it came from. Memory-tree events hold
 * these through a many-to-many link, so one row may be shared by several events.
 * trimExcessiveStrings runs the two strings through the truncation helper before storage, and
 * toString gives a compact label.
 */
package edu.cmu.emoose.framework.common.evaluation.common.structures;

import edu.cmu.emoose.framework.common.utils.persistence.StringTruncationUtilities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "observation_details")
public class ObservationDetails implements Serializable{

	private static final long serialVersionUID = 526855980991908074L;

	@Id
	protected Long observationDetailsId;

	@Basic
	protected String typeId;

	@Basic
	protected String observationText;

	@Basic
	protected Long observationEventId;

	
	public Long getObservationDetailsId() {
		return observationDetailsId;
	}

	public void setObservationDetailsId(Long observationDetailsId) {
		this.observationDetailsId = observationDetailsId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getObservationText() {
		return observationText;
	}

	public void setObservationText(String observationText) {
		this.observationText = observationText;
	}

	public Long getObservationEventId() {
		return observationEventId;
	}

	public void setObservationEventId(Long observationEventId) {
		this.observationEventId = observationEventId;
	}

	/**
	 * Needed by the persistence provider; the fields stay null until it or the setters fill them.
	 */
	protected ObservationDetails() {
	}
	
	public ObservationDetails(Long observationDetailsId, String typeId,
			String observationText, Long observationEventId) {
		this.observationDetailsId = observationDetailsId;
		this.typeId = typeId;
		this.observationText = observationText;
		this.observationEventId = observationEventId;
	}

	/**
	 * Only the text and the type id go through the truncation helper; both ids are numbers and are
	 * left as they are.
	 */
	public void trimExcessiveStrings() {
		observationText = StringTruncationUtilities.checkStringForLengthAndTruncate(observationText);
		typeId = StringTruncationUtilities.checkStringForLengthAndTruncate(typeId);
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		// The label uses observationEventId, not observationDetailsId. Event 42 with type "t"
		// gives "OB42:t", and unset values print as null.
		sb.append("OB");
		sb.append(observationEventId);
		sb.append(":");
		sb.append(typeId);
		return sb.toString();
	}
}
