package edu.cmu.emoose.framework.common.utils.eclipse.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * An abstract base class for handling property change commands (toggle on, off, toggle, reset to default, etc.)
 */

public abstract class AbstractPropertyChangeCommandHandler extends AbstractHandler {

	/**
	 * ON and OFF force a value, TOGGLE flips it, and DEFAULT restores the store's default value.
	 */
	public static enum CHANGETYPE {
		ON, OFF, TOGGLE, DEFAULT
	};

	/**
	 * The property id represents the property to be accessed and changed
	 */
	protected String propertyId = null;

	/**
	 * The preference store holds and manages the property
	 */
	protected IPreferenceStore preferenceStore = null;

	/**
	 * The changetype indicates how this property should change (toggle on, off, reset to default, etc.)
	 */
	protected CHANGETYPE changeType = null;

	public AbstractPropertyChangeCommandHandler(String propertyId, IPreferenceStore preferenceStore, CHANGETYPE changeType) {
		this.propertyId = propertyId;
		this.preferenceStore = preferenceStore;
		this.changeType = changeType;
	}

	/**
	 * Any failure, including a null changeType in the switch, is printed and the command still
	 * returns null.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			// Perform the change described
			boolean currentState = preferenceStore.getBoolean(propertyId);
			
			switch (changeType) {

			case ON:
				// The store is not written when the value already matches the target.
				if (currentState)
					break;
				this.preferenceStore.setValue(propertyId, true);
				break;
				
			case OFF:
				if (!currentState)
					break;
				this.preferenceStore.setValue(propertyId, false);
				break;
				
			case TOGGLE:
				this.preferenceStore.setValue(propertyId, !currentState);
				break;
				
			case DEFAULT:
				boolean defaultState = this.preferenceStore.getDefaultBoolean(propertyId);
				if (currentState == defaultState)
					break;
				this.preferenceStore.setValue(propertyId, defaultState);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Enablement mirrors execute: the command is enabled only when running it would change the
	 * stored value. TOGGLE is always enabled.
	 */
	public boolean isEnabled() {

		try {
			boolean currentState = preferenceStore.getBoolean(propertyId);
			
			switch (changeType) {

			case ON:
				if (currentState)
					return false;
				return true;
			case OFF:
				return currentState;
			case TOGGLE:
				return true;
			case DEFAULT:
				boolean defaultState = this.preferenceStore.getDefaultBoolean(propertyId);
				if (currentState == defaultState)
					return false;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught, so a failing store leaves the command
		// disabled.
		return false;

	}

}
