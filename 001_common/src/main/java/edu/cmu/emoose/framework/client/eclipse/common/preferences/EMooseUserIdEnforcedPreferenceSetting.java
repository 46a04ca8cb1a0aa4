/*
 * Checks whether the user name preference still holds the unassigned placeholder and, when asked
 * to force it, prompts for a name. getCurrentValue reads the plugin preferences, and
 * shouldForceNowBasedOnValue tests that value against the placeholder. forceIndependently runs a
 * UI job with an input dialog, waits for it to end, then returns the stored name. Neither the
 * on-start flag nor the first-time flag is ever true here.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;

/**
 * Used to force user id to be set
 * 
 *
 */
public class EMooseUserIdEnforcedPreferenceSetting implements IEnforcedPreferenceSetting{

	@Override
	public String getEnforcedPreferenceId() {
		 return EMooseEclipseClientConstants.P_EMOOSE_USERNAME;
	}

	@Override
	public boolean shouldAlwaysForceOnEclipseStart() {
		return false;
	}

	@Override
	public boolean shouldForceFirstTime() {
		return false;
	}

	@Override
	public Object getCurrentValue() {
		Preferences prefs=ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
		String userId= prefs.getString(EMooseEclipseClientConstants.P_EMOOSE_USERNAME);
		return userId;
	}

	@Override
	public boolean shouldForceNowBasedOnValue() {
		String userId= (String)getCurrentValue();
		// The placeholder is the same string isUnassignedUserName checks for, so entering that
		// exact text still counts as unset.
		if(userId.equals(EMooseEclipseClientConstants.PVAL_EMOOSE_USERNAME))
		{
			return true;
		}
		return false;
	}

	@Override
	public Object forceIndependently() {
		return forceUserIdSetting();
	}
	
	
	private String forceUserIdSetting() {
		//obtain preferences, then pop up dialog
		final Preferences prefs=ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
		
		UIJob obtainUserIdJob= new UIJob("Obtain user id") {
			
			public String newValue=null;
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				//pop up dialog
				Display currentDisplay= Display.getDefault();
				Shell shell=currentDisplay.getActiveShell();
				 IInputValidator simpleValidator=new IInputValidator() {
					@Override
					public String isValid(String newText) {
						// Empty input yields an error message, which disables OK; any non-empty
						// text, including spaces only, is accepted.
						if(newText.length()>0)
						return null;
						return "Invalid user id entered";
					}
				};
				final InputDialog dlg=new InputDialog(shell, "eMoose", "Please enter submitting user name",
		                "No name", simpleValidator);
				if(dlg.open()==Window.OK)
				{
				newValue=dlg.getValue();
				Preferences prefs=ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
				prefs.setValue(EMooseEclipseClientConstants.P_EMOOSE_USERNAME, newValue);
				// The new name is saved to the plugin preferences at once rather than waiting for
				// a later save.
				ObservationsClientCommonPlugin.getDefault().savePluginPreferences();	
				return Status.OK_STATUS;
				}
				else
				return Status.CANCEL_STATUS;
			}
		};
		
		//block till collected
		obtainUserIdJob.schedule();
		try {
			// If interrupted, the exception is only logged and the stored name is read at once,
			// which may still be the placeholder.
			obtainUserIdJob.join();
		} catch (InterruptedException e) {
			EMooseConsoleLog.printStackTrace(e);
		}
		
		String currentUserId=prefs.getString(EMooseEclipseClientConstants.P_EMOOSE_USERNAME);
		EMooseConsoleLog.criticallog("New user id is "+currentUserId);
		return currentUserId;
	}

}
