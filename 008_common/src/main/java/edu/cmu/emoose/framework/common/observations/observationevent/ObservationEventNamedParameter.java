/*
 * Named parameter for observation events whose name, and whose value when that value is a String,
 * pass through EMooseClientStringsPool.processInPool; the pool's result is what gets stored.
 * Values of other types are stored as given. The XML parser uses setParameterName and
 * setParameterValue directly. create builds an instance through the same setters, and create_2
 * returns that instance typed as the NamedParameter base.
 */
package edu.cmu.emoose.framework.common.observations.observationevent;

import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.namedobjects.NamedParameter;

import java.io.Serializable;

public final class ObservationEventNamedParameter extends NamedParameter {

	//***************************************************************************************************************	
	// Benefit from pool which stores explicitly observation-event related strings
	//***************************************************************************************************************
	public void setParameterName(String parameterName) {
		// Stores whatever the pool returns for the given name; the parser calls this with the
		// Metadata element's name attribute.
		this.parameterName = EMooseClientStringsPool.getInstance().processInPool(parameterName, 5);
	}

	//***************************************************************************************************************
	@Override
	public Serializable getParameterValue() {
		return this.parameterValue;
	}

	//***************************************************************************************************************
	// String values are stored via the strings pool
	//***************************************************************************************************************
	public void setParameterValue(Serializable parameterValue) {

		// Null is stored as null. Only Strings go through the pool, so an Integer 3, for example,
		// is stored as the same object.
		if (parameterValue != null) {
			if (parameterValue instanceof String) {
				this.parameterValue = EMooseClientStringsPool.getInstance().processInPool(((String) parameterValue), 6);
			}
			else {
				this.parameterValue = parameterValue;
			}
		}
		else {
			this.parameterValue = parameterValue;
		}
	}

	//***************************************************************************************************************
	public static ObservationEventNamedParameter create(String name, Serializable value) {
		ObservationEventNamedParameter res = new ObservationEventNamedParameter();

		// Going through the setters, rather than assigning the fields, makes created parameters
		// get the same pooling as parsed ones.
		res.setParameterName(name);
		res.setParameterValue(value);
		return res;
	}

	/**
	 * Returns the same instance as create, typed as the base class.
	 */
	public static NamedParameter create_2(String name, Serializable value) {
		return ObservationEventNamedParameter.create(name, value);
	}
}
