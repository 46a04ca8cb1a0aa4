/*
 * Collects the preference enforcers contributed through an extension point and decides when each
 * one forces its value. getInstance creates the single instance on first use and runs initialize,
 * which builds the enforcer list. enforeAllSettings forces each enforcer whose rules apply and
 * then clears the first-run flag. enforceSpecificPreference does the same for a single id, or
 * returns that preference's current value. Because the first-run flag is shared, an enforcer that
 * asks to be forced at start is forced only by calls made before the first enforeAllSettings pass
 * ends.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class PreferenceSettingEnforcementManager {

	/**
	 * Filled once by initialize; both enforcement methods iterate it in extension registry order.
	 */
	List<IEnforcedPreferenceSetting> lstEnforcers;
	
	/**
	 * Stays true until a full enforeAllSettings pass completes. enforceSpecificPreference never
	 * clears it.
	 */
	private boolean firstEnforcement = true;
	
	public void initialize()
	{
		// The list is created before the extension point check. If that check throws, the instance
		// already stored by getInstance keeps an empty list, and later getInstance calls return it
		// without retrying.
		lstEnforcers = new LinkedList<IEnforcedPreferenceSetting>();
	    String extensionID = "edu.cmu.emoose.framework.monitors.eclipse.EnforcedPreferenceSetting";
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IExtensionPoint ep = reg.getExtensionPoint(extensionID);

        if (ep == null)
        {
            // A missing extension point stops initialization entirely, unlike a bad contribution,
            // which only skips that contribution.
            throw new RuntimeException("Could not find extension point " + extensionID);
        }

        IExtension[] extensions = ep.getExtensions();
        for (int i = 0; i < extensions.length; i++)
        {
            IExtension ext = extensions[i];
            IConfigurationElement[] configElements = ext.getConfigurationElements();
            for (IConfigurationElement queueElement : configElements)
            {
                try
                {
                    String id = queueElement.getAttribute("id");
                	String name = queueElement.getAttribute("name");
                    // Instantiates the class named by the element's class attribute. If that class
                    // does not implement IEnforcedPreferenceSetting, the cast below throws; the
                    // catch logs it and the remaining contributions still load.
                    Object obj = queueElement.createExecutableExtension("class");
                    
                    IEnforcedPreferenceSetting enforcedSetting = ((IEnforcedPreferenceSetting)obj);
                    EMooseConsoleLog.log("config: Adding preference setting enforcer " + id + " (" + name + ")");  
                    lstEnforcers.add(enforcedSetting);
                   
                }
                catch (Exception ex)
                {
        			EMooseConsoleLog.printStackTrace(ex);         	
                }
            }
        }        		
	}
	
	public void shutdown()
	{
		
	}
	
	public void enforeAllSettings()
	{
		for (IEnforcedPreferenceSetting setting : lstEnforcers)
		{
			if (shouldEnforceSetting(setting))
			{
				setting.forceIndependently();
			}
		}
		// Cleared only after the loop, so every enforcer sees first-run true during the first
		// pass.
		firstEnforcement = false;
	}
	
	private boolean shouldEnforceSetting(IEnforcedPreferenceSetting setting)
	{
		boolean shouldEnforce = false;

		
		// For example, on the first pass an enforcer whose shouldAlwaysForceOnEclipseStart returns
		// true is forced without shouldForceNowBasedOnValue being asked. On later passes, only
		// shouldForceNowBasedOnValue decides.
		if ((!shouldEnforce) && (firstEnforcement) && (setting.shouldAlwaysForceOnEclipseStart()))
		{
			shouldEnforce = true;
		}
		
		
		if ((!shouldEnforce)&& (setting.shouldForceNowBasedOnValue()))
		{
			shouldEnforce = true;
		}
		
		
		return shouldEnforce;
	}
	
	
	public Object enforceSpecificPreference(String preferenceId)
	{
		
		IEnforcedPreferenceSetting appropriateSetting = null;
		for (IEnforcedPreferenceSetting setting : lstEnforcers)
		{
			// The first enforcer whose id matches wins; enforcers with a duplicate id later in the
			// list are never used here.
			if (setting.getEnforcedPreferenceId().equals(preferenceId))
			{
				appropriateSetting = setting;
				break;
			}
		}

		if (appropriateSetting == null)
		{
			// An unknown id returns null, just as a known preference whose value is null would.
			return null;
		}
		Object objValue = null;
		// The result is the value forceIndependently returns when enforcement applies, otherwise
		// the enforcer's current value, so callers always get a value for a known id.
		if (shouldEnforceSetting(appropriateSetting))
		{
			objValue = appropriateSetting.forceIndependently();
		}
		else
		{
			objValue = appropriateSetting.getCurrentValue();
		}
		return objValue;
	}
	
	// singleton functionality
	private static PreferenceSettingEnforcementManager instance = null;					
	/**
	 * The instance is created on the first call and initialized right away, so the extension
	 * registry is read only once.
	 */
	public static PreferenceSettingEnforcementManager getInstance()
	{
		if (instance == null)
		{
			instance = new PreferenceSettingEnforcementManager();
			instance.initialize();
		}
		return instance;
	}
	
}
