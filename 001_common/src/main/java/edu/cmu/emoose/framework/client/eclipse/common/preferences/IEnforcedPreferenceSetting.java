/*
 * Declares what an enforcer supplies: the preference it governs, when to force it, and how to read
 * or force its value.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

public interface IEnforcedPreferenceSetting {
	
	public String getEnforcedPreferenceId();
	
	public boolean shouldAlwaysForceOnEclipseStart();
	
	public boolean shouldForceFirstTime();
	
	public boolean shouldForceNowBasedOnValue();
	
	public Object getCurrentValue();
	
	public Object forceIndependently();

}
